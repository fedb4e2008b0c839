package io.github.seldera.parkour.fabric;

import io.github.seldera.parkour.Parkour;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

/** Fabric entrypoint: hand off to the shared init with the config directory. */
public class ParkourFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // The config file is resolved inside the loader's config directory.
        Parkour.init(FabricLoader.getInstance().getConfigDir());
    }
}

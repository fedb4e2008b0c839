/*
 * Runs the mod's main entrypoints the way the loader does and checks the config file round trip:
 * with no file, the first start leaves one behind and loads 16 default mobs, and after that file
 * is edited the next start reads the edit. The config is static state, so each test resets it to
 * the defaults afterward.
 */
package io.github.seldera.parkour;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.seldera.parkour.config.ParkourConfig;

import java.nio.file.Files;
import java.util.OptionalInt;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StartTest {
    @AfterEach
    void restoreConfig() {
        Parkour.setConfig(ParkourConfig.defaults());
    }

    private static void start() {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
    }

    @Test
    void firstStartWritesTheDefaultsAndTheNextReadsEdits() throws Exception {
        var file = FabricLoader.getInstance().getConfigDir().resolve("mobs_attempt_parkour/config.json");
        Files.deleteIfExists(file);
        start();
        assertEquals(16, Parkour.config().size());
        // Matching the closing quote as well leaves any longer id that starts with
        // minecraft:zombie unchanged.
        Files.writeString(file, Files.readString(file).replace("minecraft:zombie\"", "minecraft:pig\""));
        start();
        assertEquals(OptionalInt.of(1), Parkour.config().priorityFor("minecraft:pig"));
        assertEquals(OptionalInt.empty(), Parkour.config().priorityFor("minecraft:zombie"));
    }
}

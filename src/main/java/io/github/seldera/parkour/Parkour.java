/*
 * Holds the mod's identifier, its shared logger and the one active configuration. The
 * configuration starts as defaults and is replaced when init loads the JSON file or when setConfig
 * swaps one in.
 */
package io.github.seldera.parkour;

import io.github.seldera.parkour.config.ParkourConfig;

import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Parkour {

    public static final String MOD_ID = "mobs_attempt_parkour";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static ParkourConfig config = ParkourConfig.defaults();

    private Parkour() {
    }

    public static void init(Path configDirectory) {
        // Reads configDirectory/mobs_attempt_parkour/config.json, and the logged count is the
        // loaded config's size.
        config = ParkourConfig.load(configDirectory.resolve(MOD_ID).resolve("config.json"));
        LOGGER.info("Parkour AI enabled for {} mob types", config.size());
    }

    public static ParkourConfig config() {
        return config;
    }

    public static void setConfig(ParkourConfig newConfig) {
        config = newConfig;
    }
}

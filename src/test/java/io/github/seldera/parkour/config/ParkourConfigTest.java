/*
 * Loads ParkourConfig from files written into a JUnit temporary directory and checks how rows are
 * read, that unreadable or unwritable files still give the 16 defaults, and that of keeps its own
 * copy of the map it is given.
 */
package io.github.seldera.parkour.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.OptionalInt;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParkourConfigTest {
    @TempDir
    Path dir;

    private ParkourConfig load(String text) throws IOException {
        return ParkourConfig.load(Files.writeString(dir.resolve("config.json"), text));
    }

    @Test
    void editedRowsAreRead() throws IOException {
        // Of five rows, the null and the one without mobId are expected to be skipped, a row
        // without priority to give 0, and a repeated id to keep the later priority, 5 for cow.
        var config = load("{\"data\": [null, {\"priority\": 4}, {\"mobId\": \"minecraft:pig\"},"
                + " {\"priority\": 2, \"mobId\": \"minecraft:cow\"}, {\"priority\": 5, \"mobId\": \"minecraft:cow\"}]}");
        assertEquals(2, config.size());
        assertEquals(OptionalInt.of(0), config.priorityFor("minecraft:pig"));
        assertEquals(OptionalInt.of(5), config.priorityFor("minecraft:cow"));
        assertEquals(OptionalInt.empty(), config.priorityFor("minecraft:zombie"));
    }

    @Test
    void unreadableFileGivesDefaultsAndIsLeftAsItWas() throws IOException {
        for (String text : new String[] {"{\"data\": [", "{\"configVersion\": \"0.2.1\"}"}) {
            assertEquals(16, load(text).size());
            // Also checks that the broken file is not overwritten with the defaults.
            assertEquals(text, Files.readString(dir.resolve("config.json")));
        }
    }

    @Test
    void unwritableFileStillGivesDefaults() throws IOException {
        // A plain file named file makes file/config.json impossible to create, yet load is
        // expected to return defaults instead of failing.
        Files.writeString(dir.resolve("file"), "");
        assertEquals(16, ParkourConfig.load(dir.resolve("file/config.json")).size());
    }

    @Test
    void ofCopiesItsMap() {
        var map = new HashMap<>(Map.of("minecraft:pig", 3));
        var config = ParkourConfig.of(map);
        map.put("minecraft:cow", 1);
        assertEquals(OptionalInt.empty(), config.priorityFor("minecraft:cow"));
    }
}

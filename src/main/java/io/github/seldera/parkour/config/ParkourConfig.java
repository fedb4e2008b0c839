package io.github.seldera.parkour.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import io.github.seldera.parkour.Parkour;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;

/**
 * Which mobs this mod attaches the jump goal to, and with what priority.
 * <p>
 * Entity ids map to goal priorities. An absent entity is simply untouched. The file stores
 * them in a {@code data} array:
 *
 * <pre>
 * "data": [ { "priority": 1, "mobId": "minecraft:zombie" }, ... ]
 * </pre>
 */
public final class ParkourConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_VERSION = "0.2.1";

    /**
     * Each row is {priority, entity id}; defaults() casts index 0 to Integer and index 1 to
     * String, so swapping the order fails with a ClassCastException.
     */
    private static final Object[][] DEFAULTS = {
        // {priority, id}
        { 1, "minecraft:zombie" },          { 1, "minecraft:zombie_villager" },
        { 1, "minecraft:zombified_piglin" },
        { 1, "minecraft:silverfish" },      { 1, "minecraft:endermite" },
        { 1, "minecraft:enderman" },        { 1, "minecraft:wither_skeleton" },
        { 1, "minecraft:skeleton" },
        { 2, "minecraft:spider" },          { 2, "minecraft:cave_spider" },
        { 1, "minecraft:pillager" },        { 1, "minecraft:vindicator" },
        { 3, "minecraft:illusioner" },
        { 2, "minecraft:witch" },           { 0, "minecraft:iron_golem" },
        { 3, "minecraft:creeper" },
    };

    private final Map<String, Integer> priorities;

    private ParkourConfig(Map<String, Integer> priorities) {
        this.priorities = priorities;
    }

    public static ParkourConfig defaults() {
        // LinkedHashMap keeps table order, so a freshly written default file lists mobs in the
        // same order as this table.
        Map<String, Integer> map = new LinkedHashMap<>();
        for (Object[] d : DEFAULTS) {
            map.put((String) d[1], (Integer) d[0]);
        }
        return new ParkourConfig(map);
    }

    /** Factory from an existing map; a private copy is taken. */
    public static ParkourConfig of(Map<String, Integer> priorities) {
        // Copying means later changes to the caller's map do not reach this config.
        return new ParkourConfig(new LinkedHashMap<>(priorities));
    }

    /** Priority for this entity type, or empty when it should not get the goal. */
    public OptionalInt priorityFor(String entityTypeId) {
        Integer p = priorities.get(entityTypeId);
        return p == null ? OptionalInt.empty() : OptionalInt.of(p);
    }

    /** Number of entities opted in. */
    public int size() {
        return priorities.size();
    }

    /**
     * Load the config from {@code file}; when absent fall back to the {@linkplain #defaults()
     * defaults} and try to write them out so the file can be edited. Tolerant of errors —
     * a read failure just logs an error and returns the defaults.
     */
    public static ParkourConfig load(Path file) {
        // Only a missing file is replaced by defaults; an existing file that fails to parse is
        // never overwritten, so user edits survive a bad read.
        if (!Files.exists(file)) {
            ParkourConfig config = defaults();
            try {
                // Creates the parent directories first so writing succeeds on a fresh install; a
                // failure here is only logged and the in-memory defaults are still returned.
                Files.createDirectories(file.getParent());
                try (Writer writer = Files.newBufferedWriter(file)) {
                    GSON.toJson(config.toFileFormat(), writer);
                }
            } catch (IOException e) {
                Parkour.LOGGER.warn("Could not write default config {}: {}", file, e.toString());
            }
            return config;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            FileFormat format = GSON.fromJson(reader, FileFormat.class);
            // Gson returns null for an empty file, and data stays null when the key is absent;
            // both are treated as parse errors so the catch below falls back to defaults.
            if (format == null || format.data == null) {
                throw new JsonParseException("missing \"data\"");
            }
            Map<String, Integer> map = new LinkedHashMap<>();
            for (Entry e : format.data) {
                // Null entries and entries without mobId are skipped. A missing priority stays at
                // the int default of 0. A duplicate mobId keeps the last priority seen.
                if (e != null && e.mobId != null) {
                    map.put(e.mobId, e.priority);
                }
            }
            return new ParkourConfig(map);
        } catch (IOException | RuntimeException e) {
            Parkour.LOGGER.error("Could not read {}, using the defaults: {}", file, e.toString());
            return defaults();
        }
    }

    private FileFormat toFileFormat() {
        FileFormat format = new FileFormat();
        // The version string is written for readers of the file; load ignores it.
        format.configVersion = CONFIG_VERSION;
        format.data = new ArrayList<>();
        priorities.forEach((id, p) -> {
            Entry e = new Entry();
            e.priority = p;
            e.mobId = id;
            format.data.add(e);
        });
        return format;
    }

    @SuppressWarnings("unused")
    private static final class FileFormat {
        List<Entry> data;
        String configVersion;
    }

    @SuppressWarnings("unused")
    private static final class Entry {
        int priority;
        String mobId;
    }
}

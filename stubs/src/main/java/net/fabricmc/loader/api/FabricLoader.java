// Stand-in for the Fabric loader's FabricLoader (not Fabric's code): the config directory, and the
// entrypoints that each fabric.mod.json on the class path lists.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** config/ under the working directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    /** Makes each class that a fabric.mod.json lists under key in its "entrypoints". */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        var made = new ArrayList<T>();
        for (String name : modValues("entrypoints", key)) {
            try {
                made.add(type.cast(Class.forName(name).getConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not make entrypoint " + name, e);
            }
        }
        return made;
    }

    /** The strings under a key of every fabric.mod.json on the class path, or under key.member. */
    static List<String> modValues(String key, String member) {
        var values = new ArrayList<String>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonElement value = JsonParser.parseReader(reader).getAsJsonObject().get(key);
                    if (value != null && member != null) {
                        value = ((JsonObject) value).get(member);
                    }
                    if (value != null) {
                        // Only plain string entries are read: Fabric also takes objects with an
                        // adapter and a value, and getAsString throws on them.
                        value.getAsJsonArray().forEach(element -> values.add(element.getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return values;
    }
}

/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. This is its record store.
 */
package pe.elmelix.mineral.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Records kept in memory as JsonObjects, in named collections ("kinds"). Every data/NAME.json file
 * seeds the kind NAME: a JSON array of objects (a single object seeds a one-record kind). Records
 * are live objects: a handler may change one in place. Every method locks the store, and the
 * Router runs each handler while holding the same lock, so a handler's reads and writes are not
 * interleaved with another request's.
 */
public final class Store {

    private final Path dataDir;
    private final Map<String, List<JsonObject>> kinds = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();

    public Store(Path dataDir) {
        this.dataDir = dataDir;
        reload();
    }

    /** Drops every record and counter and reads the seed files again. */
    public synchronized void reload() {
        kinds.clear();
        counters.clear();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dataDir, "*.json")) {
            List<Path> sorted = new ArrayList<>();
            files.forEach(sorted::add);
            java.util.Collections.sort(sorted);
            for (Path f : sorted) {
                // "ols-embarque.json" adds its records to the kind "ols"
                String name = f.getFileName().toString().replaceAll("\\.json$", "").replaceAll("-.*$", "");
                List<JsonObject> list = kinds.computeIfAbsent(name, k -> new ArrayList<>());
                try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                    JsonElement seed = JsonParser.parseReader(r);
                    if (seed.isJsonArray()) {
                        for (JsonElement e : seed.getAsJsonArray()) {
                            list.add(e.getAsJsonObject());
                        }
                    } else {
                        list.add(seed.getAsJsonObject());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("No se pudo leer " + dataDir, e);
        }
    }

    /** The records of a kind, in order (a copy of the list; the records themselves are live). */
    public synchronized List<JsonObject> list(String kind) {
        return new ArrayList<>(records(kind));
    }

    /** The records of a kind that pass the test. */
    public synchronized List<JsonObject> find(String kind, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : records(kind)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The records whose fields equal the values, given as pairs: where("ols", "OcmNum", "101"). */
    public synchronized List<JsonObject> where(String kind, String... fieldValues) {
        return find(kind, o -> matches(o, fieldValues));
    }

    /** The first record whose fields equal the values, or null. */
    public synchronized JsonObject first(String kind, String... fieldValues) {
        List<JsonObject> found = where(kind, fieldValues);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Appends a record and returns it. */
    public synchronized JsonObject add(String kind, JsonObject record) {
        records(kind).add(record);
        return record;
    }

    /**
     * Replaces the record that has the same values as this one in the key fields, or appends it
     * when there is none. Returns the record.
     */
    public synchronized JsonObject upsert(String kind, JsonObject record, String... keyFields) {
        List<JsonObject> list = records(kind);
        for (int i = 0; i < list.size(); i++) {
            boolean same = true;
            for (String k : keyFields) {
                same &= str(list.get(i), k).equals(str(record, k));
            }
            if (same) {
                list.set(i, record);
                return record;
            }
        }
        list.add(record);
        return record;
    }

    /** Removes the records that pass the test; returns how many. */
    public synchronized int remove(String kind, Predicate<JsonObject> test) {
        List<JsonObject> list = records(kind);
        int before = list.size();
        list.removeIf(test);
        return before - list.size();
    }

    /**
     * A new number for a field of a kind: one more than both the largest number held in that field
     * and the last number given out for it.
     */
    public synchronized int next(String kind, String field) {
        String key = kind + "." + field;
        int max = counters.getOrDefault(key, 0);
        for (JsonObject o : records(kind)) {
            try {
                max = Math.max(max, Integer.parseInt(str(o, field).trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        counters.put(key, max + 1);
        return max + 1;
    }

    private List<JsonObject> records(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** True when each named field of the record, as text, equals the value after it. */
    public static boolean matches(JsonObject o, String... fieldValues) {
        for (int i = 0; i + 1 < fieldValues.length; i += 2) {
            if (!str(o, fieldValues[i]).equals(fieldValues[i + 1])) {
                return false;
            }
        }
        return true;
    }

    /** A field as text: the value of a string, number or boolean, "" when missing or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** True when the array field holds this value as text. */
    public static boolean contains(JsonObject o, String arrayField, String value) {
        JsonElement e = o.get(arrayField);
        if (e == null || !e.isJsonArray()) {
            return false;
        }
        for (JsonElement item : (JsonArray) e) {
            if (item.isJsonPrimitive() && item.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}

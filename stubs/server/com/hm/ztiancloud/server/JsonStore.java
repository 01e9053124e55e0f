package com.hm.ztiancloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in (stands in for the company's backend's database).
 * Collections of JSON records, seeded from stubs/server/data/NAME.json (one JSON array per file,
 * the file name is the collection name). Handlers read and change the records in place; a later
 * request sees the change. Every start of the stand-in loads the seed files afresh.
 */
public final class JsonStore {
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();

    JsonStore(File dataDir) throws Exception {
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no seed data directory: " + dataDir);
        }
        for (File f : files) {
            List<JsonObject> records = new ArrayList<>();
            try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                for (JsonElement e : JsonParser.parseReader(r).getAsJsonArray()) {
                    records.add(e.getAsJsonObject());
                }
            }
            collections.put(f.getName().substring(0, f.getName().length() - ".json".length()), records);
        }
    }

    /** The records of a collection that pass the filter (an unknown collection is empty). */
    public synchronized List<JsonObject> where(String collection, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : records(collection)) {
            if (filter.test(o)) {
                found.add(o);
            }
        }
        return found;
    }

    /** The first record whose field, read as text, equals value; null when there is none. */
    public synchronized JsonObject find(String collection, String field, String value) {
        for (JsonObject o : records(collection)) {
            if (value != null && value.equals(text(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** Adds a record; when it has no idField yet, gives it the next number after the largest id. */
    public synchronized JsonObject insert(String collection, String idField, JsonObject record) {
        if (text(record, idField) == null) {
            long max = 0;
            for (JsonObject o : records(collection)) {
                try {
                    max = Math.max(max, Long.parseLong(text(o, idField)));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers take no part in numbering
                }
            }
            record.addProperty(idField, String.valueOf(max + 1));
        }
        records(collection).add(record);
        return record;
    }

    /** A field of a record as text (numbers and booleans too); null when absent or JSON null. */
    public static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A deep copy of a record without the named fields. */
    public static JsonObject without(JsonObject o, String... fields) {
        JsonObject copy = o.deepCopy();
        for (String f : fields) {
            copy.remove(f);
        }
        return copy;
    }

    public static JsonArray array(List<JsonObject> records) {
        JsonArray a = new JsonArray();
        for (JsonObject o : records) {
            a.add(o);
        }
        return a;
    }

    private List<JsonObject> records(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }
}

package com.pelmeza.client.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Thin object over a shared Gson instance: two deserialization helpers differing only in
 * whether a syntax error is thrown or reported and turned into null, and a serializer.
 */
public final class JsonHelper {

    public static final JsonHelper INSTANCE = new JsonHelper();

    /**
     * One Gson is shared by all callers; Gson instances are thread-safe.
     */
    private static final Gson gson = new Gson();

    private JsonHelper() {}

    public final Gson getGson() {
        return gson;
    }

    public final <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * Only syntax errors become null; other runtime failures from Gson still propagate.
     */
    public final <T> T fromJsonOrNull(String json, Class<T> classOfT) {
        try {
            return fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            ErrorReporter.reportError(e);
            return null;
        }
    }

    public final <T> String toJson(T obj) {
        return gson.toJson(obj);
    }
}

/*
 * Passes both directions straight to the Gson instance it is given, so that instance's settings
 * decide field names, type adapters and null handling.
 */
package com.quadefen.multipro.data;

import com.google.gson.Gson;

/**
 * EntitySerializer backed by Gson (JSON).
 */
public class GsonSerializer implements EntitySerializer {
    private final Gson gson;

    public GsonSerializer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public String serialize(Object entity) {
        return gson.toJson(entity);
    }

    @Override
    public <T> T deserialize(String text, Class<T> type) {
        return gson.fromJson(text, type);
    }
}

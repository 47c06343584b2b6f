package com.quadefen.multipro.data;

/**
 * Turns entities into text and back.
 */
public interface EntitySerializer {
    String serialize(Object entity);

    <T> T deserialize(String text, Class<T> type);
}

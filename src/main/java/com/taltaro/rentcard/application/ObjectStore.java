/*
 * Keeps a process-wide key-value map; static put and get share one HashMap, so every caller sees
 * the same entries.
 */
package com.taltaro.rentcard.application;

import java.util.HashMap;

public class ObjectStore {
    public static HashMap<String, Object> values = new HashMap<String, Object>();
    private static ObjectStore instance = new ObjectStore();

    private ObjectStore() {

    }

    public static ObjectStore getInstance() {
        return instance;
    }

    /**
     * Storing under an existing key replaces its earlier value.
     */
    public static void put(String key, Object value) {
        values.put(key, value);
    }


    /**
     * Returns null when the key has no entry.
     */
    public static Object get(String key) {
        return values.get(key);
    }

}

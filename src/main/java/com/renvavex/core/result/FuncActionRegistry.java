/*
 * Static map from string keys to FuncAction instances, shared across threads. register overwrites
 * any earlier action, and lookup and unregister return null for a null or unknown key.
 */
package com.renvavex.core.result;

import com.renvavex.carbon.fg.FuncAction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Actions registered under a key, shared by the whole application.
 */
public final class FuncActionRegistry {

    /**
     * ConcurrentHashMap rejects null keys and values, which is why register checks its arguments
     * and lookup and unregister guard against a null key.
     */
    private static final Map<String, FuncAction> ACTIONS = new ConcurrentHashMap<>();

    private FuncActionRegistry() {
    }

    /**
     * Registers the action under the key, replacing any earlier one, and returns the key.
     */
    public static String register(String key, FuncAction funcAction) {
        if (key == null || funcAction == null) {
            throw new IllegalArgumentException("key and funcAction must not be null");
        }
        ACTIONS.put(key, funcAction);
        return key;
    }

    /**
     * Removes the action and returns it; null when none was registered under the key.
     */
    public static FuncAction unregister(String key) {
        return key == null ? null : ACTIONS.remove(key);
    }

    public static FuncAction lookup(String key) {
        return key == null ? null : ACTIONS.get(key);
    }
}

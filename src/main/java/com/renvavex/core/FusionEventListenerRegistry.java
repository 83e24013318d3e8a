/*
 * Keeps a static map of listeners under generated keys: register stores one and returns its key,
 * unregister removes by that key, and getListeners returns a read-only live view of the values.
 */
package com.renvavex.core;

import com.renvavex.carbon.fg.FusionEventListener;
import com.renvavex.carbon.uid.model.UidManager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FusionEventListenerRegistry {

    private static Map<String, FusionEventListener> listeners = new HashMap<String, FusionEventListener>();

    public static String register(FusionEventListener listener) {
        String key = UidManager.getLongableUID();
        listeners.put(key, listener);
        return key;
    }

    public static FusionEventListener unregister(String key) {
        // Returns null when the key is unknown or was already removed.
        return listeners.remove(key);
    }

    public static Collection<FusionEventListener> getListeners() {
        return Collections.unmodifiableCollection(listeners.values());
    }
}

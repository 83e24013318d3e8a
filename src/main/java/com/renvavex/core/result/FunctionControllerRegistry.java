/*
 * Static registry of FunctionController instances under random UUID keys. Every method is
 * synchronized on the class because the LinkedHashMap underneath is not thread-safe.
 * findControllers asks each controller's support method in insertion order and returns a new list.
 */
package com.renvavex.core.result;

import com.renvavex.carbon.fg.FunctionController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Function controllers in registration order, each under a generated key.
 */
public final class FunctionControllerRegistry {

    private static final Map<String, FunctionController> CONTROLLERS = new LinkedHashMap<>();

    private FunctionControllerRegistry() {
    }

    /**
     * Registers the controller and returns the key to unregister it with.
     */
    public static synchronized String register(FunctionController controller) {
        if (controller == null) {
            throw new IllegalArgumentException("controller must not be null");
        }
        // A fresh random key is made on each call, so the same controller registered twice sits
        // under two keys and is found twice.
        String key = UUID.randomUUID().toString();
        CONTROLLERS.put(key, controller);
        return key;
    }

    public static synchronized FunctionController unregister(String key) {
        return key == null ? null : CONTROLLERS.remove(key);
    }

    /**
     * The controllers that support the model, in registration order; empty when none does.
     */
    public static synchronized List<FunctionController> findControllers(String modelCode) {
        List<FunctionController> found = new ArrayList<>();
        for (FunctionController controller : CONTROLLERS.values()) {
            // support runs while the class lock is held, so every other register, unregister and
            // find call waits until the scan ends.
            if (controller.support(modelCode)) {
                found.add(controller);
            }
        }
        return found;
    }
}

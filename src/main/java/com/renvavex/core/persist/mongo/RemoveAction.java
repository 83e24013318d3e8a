/*
 * Declares a single operation, execute, that takes no arguments and returns nothing.
 */
package com.renvavex.core.persist.mongo;

public interface RemoveAction {
    void execute();
}

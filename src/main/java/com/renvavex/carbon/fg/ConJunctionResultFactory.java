/*
 * Restores its state from a serialized string.
 */
package com.renvavex.carbon.fg;

/**
 * Collects the criteria a query group adds; it travels serialized between processes.
 */
public interface ConJunctionResultFactory {

    void deserialize(String serial);
}

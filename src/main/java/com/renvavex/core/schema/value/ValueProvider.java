package com.renvavex.core.schema.value;

/**
 * Supplies the value of a record value definition.
 */
public interface ValueProvider {
}

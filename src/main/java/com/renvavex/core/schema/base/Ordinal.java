/*
 * Declares a value-typed definition that also exposes a Long ordinal.
 */
package com.renvavex.core.schema.base;

public interface Ordinal extends ValueTyped {

	Long getOrdinal();
}

/*
 * Declares a value-typed, labeled definition with a timestamp and a caption string.
 */
package com.renvavex.core.schema.base;

public interface Captioned extends ValueTyped, Stamped {

	String getCaption();
}

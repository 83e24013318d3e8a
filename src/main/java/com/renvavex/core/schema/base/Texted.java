/*
 * Declares a value-typed definition that also exposes a text string.
 */
package com.renvavex.core.schema.base;

public interface Texted extends ValueTyped {

	String getText();
}

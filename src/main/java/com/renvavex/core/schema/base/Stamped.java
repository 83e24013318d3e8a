/*
 * Declares one Long timestamp accessor, which Aliased and Captioned mix in.
 */
package com.renvavex.core.schema.base;

public interface Stamped {
	
	Long getTimestamp();
}

package com.renvavex.core.schema.base;

/**
 * Definition that adds a human-readable caption through getLabel.
 */
public interface Labeled extends Definition {

	/**
	 * @return field caption
	 */
	String getLabel();
}

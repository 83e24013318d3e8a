/*
 * Lets an object report whether it is active or inactive.
 */
package com.renvavex.core.filter;

public interface Flagged {

	public boolean isActive();

	public boolean isInactive();

}

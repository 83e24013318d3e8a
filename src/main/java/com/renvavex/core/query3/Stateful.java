/*
 * Declares enabled, dirty, locked and valid checks, a reset and a flag setter.
 */
package com.renvavex.core.query3;

public interface Stateful {
	public boolean isEnabled();
	public boolean isDirty();
	public boolean isLocked();
	public void reset();
	public boolean isValid();
	public void setFlag(boolean flag);
}

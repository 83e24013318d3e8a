package com.renvavex.carboncore.model2;

/**
 * Both flags are false until set, and the two may be true at once.
 */
public final class Flags {

    private String name;

    private boolean readOnly;

    private boolean hidden;

    public final String getName() {
	return name;
    }

    public final void setName(String name) {
	this.name = name;
    }

    public final boolean isReadOnly() {
	return readOnly;
    }

    public final void setReadOnly(boolean readOnly) {
	this.readOnly = readOnly;
    }

    public final boolean isHidden() {
	return hidden;
    }

    public final void setHidden(boolean hidden) {
	this.hidden = hidden;
    }

}

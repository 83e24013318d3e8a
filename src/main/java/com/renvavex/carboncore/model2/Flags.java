package com.renvavex.carboncore.model2;

/**
 * The flags of one file item (one file row). Both flags are false until set, and the two may be true
 * at once.
 */
public final class Flags {

    private String code;

    private boolean createThumbnail;

    private boolean createIcon;

    public final String getCode() {
	return code;
    }

    public final void setCode(String code) {
	this.code = code;
    }

    public final boolean isCreateThumbnail() {
	return createThumbnail;
    }

    public final void setCreateThumbnail(boolean createThumbnail) {
	this.createThumbnail = createThumbnail;
    }

    public final boolean isCreateIcon() {
	return createIcon;
    }

    public final void setCreateIcon(boolean createIcon) {
	this.createIcon = createIcon;
    }

}

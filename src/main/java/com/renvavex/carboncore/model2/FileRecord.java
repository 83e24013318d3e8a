package com.renvavex.carboncore.model2;

/**
 * Mutable holder for one file entry. Strings start null and valid starts false until a setter
 * runs.
 */
public final class FileRecord {

	private String code;
	private String label;
	private String mimeType;
	private String checksum;
	/**
	 * This is a primitive flag, so it has no unset state apart from false.
	 */
	private boolean valid;

// Getters and setters

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getMimeType() {
		return mimeType;
	}

	public final void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public final String getChecksum() {
		return checksum;
	}

	public final void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public final boolean isValid() {
		return valid;
	}

	public final void setValid(boolean valid) {
		this.valid = valid;
	}
}

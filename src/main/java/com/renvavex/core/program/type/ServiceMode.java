/*
 * Converts between SYNC, ASYNC and their int codes 1 and 2; fromCode scans values() linearly, so 3
 * gives null.
 */
package com.renvavex.core.program.type;

/**
 * How a configured service is run: in the caller's thread, or asynchronously.
 */
public enum ServiceMode {
	SYNC(1),
	ASYNC(2);

	private final int code;

	ServiceMode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** The mode with the given code, or null when none has it. */
	public static ServiceMode fromCode(int code) {
		for (ServiceMode mode : values()) {
			if (mode.code == code) {
				return mode;
			}
		}
		return null;
	}
}

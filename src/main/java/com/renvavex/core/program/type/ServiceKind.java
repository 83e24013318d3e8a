/*
 * Converts between MAIN, SUB and their int codes 1 and 2; fromCode scans values() linearly.
 */
package com.renvavex.core.program.type;

/**
 * Whether a configured service is the main service or a sub-service run after it.
 */
public enum ServiceKind {
	MAIN(1),
	SUB(2);

	private final int code;

	ServiceKind(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** The kind with the given code, or null when none has it. */
	public static ServiceKind fromCode(int code) {
		for (ServiceKind kind : values()) {
			if (kind.code == code) {
				return kind;
			}
		}
		return null;
	}
}

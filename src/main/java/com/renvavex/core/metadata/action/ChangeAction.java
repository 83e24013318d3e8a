/*
 * getType and fromType convert between the constants and their codes 0 to 3; fromType scans
 * values(), so 2 gives UPDATE.
 */
package com.renvavex.core.metadata.action;

/**
 * What a pending change does to its row. The type code is what gets written as DMTYPE in an
 * encoded row change.
 */
public enum ChangeAction {
	DONOTHING(0),
	INSERT(1),
	UPDATE(2),
	DELETE(3);

	private final int type;

	ChangeAction(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** Null or an unknown code gives null. */
	public static ChangeAction fromType(Integer type) {
		if (type == null) {
			return null;
		}
		for (ChangeAction action : values()) {
			// type unboxes the Integer here; the null check above keeps that from throwing
			// NullPointerException.
			if (action.type == type) {
				return action;
			}
		}
		return null;
	}
}

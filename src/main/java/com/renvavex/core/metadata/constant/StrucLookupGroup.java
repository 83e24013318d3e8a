/*
 * Maps the union query's group codes 1 to 4 to constants and back by a linear scan over values();
 * an unknown code such as 5 gives null.
 */
package com.renvavex.core.metadata.constant;

/**
 * Group codes that tag the branches of the structure lookup union query.
 */
public enum StrucLookupGroup {
	BASE(1),
	RELATIONTYPE(2),
	MODULE(3),
	STRUCREFSTRUC(4);

	private final int code;

	StrucLookupGroup(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public static StrucLookupGroup fromCode(int code) {
		for (StrucLookupGroup group : values()) {
			if (group.code == code) {
				return group;
			}
		}
		return null;
	}
}

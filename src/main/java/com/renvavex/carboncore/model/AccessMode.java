/*
 * Ranks write modes by an integer level and compares them by that level, so merging rules can keep
 * the stronger of two modes. The inherited compareTo ranks by declaration order, which agrees with
 * the level only because the constants are declared in level order, so any new mode must keep the
 * two in step.
 */
package com.renvavex.carboncore.model;

/**
 * Access (write) mode of a field, group or relation. The constants are ordered from the weakest to
 * the strongest: when two modes meet, the greater one (compareTo, compareVersion, isNewerThan) wins.
 * READ never writes; SUPPLEMENT only fills what is empty; ADD adds beside what exists; MERGE merges
 * into what exists; WRITE replaces it.
 */
public enum AccessMode {
	READ(1, "read"),
	SUPPLEMENT(2, "supplement"),
	ADD(3, "add"),
	MERGE(4, "merge"),
	WRITE(5, "write");

	private final int value;
	private final String code;

	AccessMode(int value, String code) {
		this.value = value;
		this.code = code;
	}

	/**
	 * The code used for this mode in templates.
	 */
	public String getCode() {
		return code;
	}

	/**
	 * The number used for this mode in metadata rows.
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Positive when this mode is stronger than the other, 0 when equal, negative when weaker. A
	 * null other counts as weaker than any mode.
	 */
	public int compareVersion(AccessMode other) {
		// Null ranks below READ, so any mode wins against a missing one.
		if (other == null) {
			return 1;
		}
		// Example: WRITE against MERGE compares 5 with 4 and returns 1.
		return Integer.compare(this.value, other.value);
	}

	/**
	 * Same as compareVersion.
	 */
	public int compareMode(AccessMode other) {
		return compareVersion(other);
	}

	/**
	 * The level of this mode in the order READ (1) to WRITE (5).
	 */
	public Integer getDepth() {
		return value;
	}

	/**
	 * True when this mode is stronger than the other, or the other is null.
	 */
	public boolean isNewerThan(AccessMode other) {
		return compareVersion(other) > 0;
	}

	/**
	 * The mode with the given metadata number, or null when no mode has it.
	 */
	public static AccessMode fromCode(int value) {
		// fromCode(4) gives MERGE; 0 or 6 give null.
		for (AccessMode mode : values()) {
			if (mode.value == value) {
				return mode;
			}
		}
		return null;
	}
}

/*
 * Message levels, each with a numeric code and an upper-case name, plus two lookups that map a
 * code or a name back to a constant and return null when nothing matches.
 */
package com.renvavex.carbon.enun;

/**
 * The level of a message, from the least to the most severe. NOM comes after them all and is no
 * message level: as the configured logging level (carbon_system_logger, "NOM" by default) it
 * means that no message is logged.
 */
public enum MessageLevel {
	/**
	 * Codes rise with severity, so comparing codes orders the levels; NOM has the highest code, 6.
	 */
	DEBUG(1, "DEBUG"),
	INFO(2, "INFO"),
	WARN(3, "WARN"),
	REFUSE(4, "REFUSE"),
	ERROR(5, "ERROR"),
	NOM(6, "NOM");

	private final int code;
	private final String name;

	MessageLevel(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/**
	 * The level with the given code, or null when none has it.
	 */
	public static MessageLevel getMessageLevel(int code) {
		for (MessageLevel level : values()) {
			if (level.code == code) {
				return level;
			}
		}
		return null;
	}

	/**
	 * The level with the given name (case ignored), or null when none has it.
	 */
	public static MessageLevel getMessageLevel(String name) {
		if (name == null) {
			return null;
		}
		for (MessageLevel level : values()) {
			// The argument is trimmed and case is ignored, so " warn " returns WARN; a name that
			// is blank after trimming matches nothing.
			if (level.name.equalsIgnoreCase(name.trim())) {
				return level;
			}
		}
		return null;
	}
}

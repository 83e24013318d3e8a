/*
 * Turns a program code into properties text; a null code throws instead of producing an empty
 * setting.
 */
package com.renvavex.hydrogenv2.algorithm;

/**
 * Builds the application.properties text of a packaged program.
 */
public class ConfigBuilder {

	private static final String LINE = "\n";

	/**
	 * The settings the packaged application starts with: the program it runs.
	 */
	public static String buildConfigText(Long programCode) {
		if (programCode == null) {
			throw new IllegalArgumentException("programCode is required");
		}
		StringBuilder sb = new StringBuilder();
		// Code 42 gives "hydrocarbon.programCode=42" followed by a newline.
		sb.append("hydrocarbon.programCode=").append(programCode).append(LINE);
		return sb.toString();
	}
}

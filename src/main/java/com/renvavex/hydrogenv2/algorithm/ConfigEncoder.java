/*
 * Delegates to ConfigBuilder, so a null code throws IllegalArgumentException here too.
 */
package com.renvavex.hydrogenv2.algorithm;

/**
 * Writes the program code of the current project as the application.properties text of the
 * generated zero-code project.
 */
public class ConfigEncoder {

	public String encode(Long programCode) {
		return ConfigBuilder.buildConfigText(programCode);
	}
}

/*
 * Loads the bootPom.xml classpath template and puts the parameters' group id and artifact id into
 * it, returning the resulting text.
 */
package com.renvavex.ddl.sourcefile.project;

import com.renvavex.ddl.vo.SourceFileParam;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public final class BootPomGenerator {
	private SourceFileParam params;

	public BootPomGenerator(SourceFileParam params) {
		this.params = params;
	}

	public final String generate() throws IOException {
		StringBuilder sb = new StringBuilder();
		String bootPom = IOUtils.toString(TemplateResource.class.getResourceAsStream("/bnbfile/bootPom.xml"));
		// Only the first matching "${...}" placeholder is replaced, and the id is read as regex
		// replacement text, so a $ or backslash in it has special meaning.
		bootPom = bootPom.replaceFirst("(\\$\\{([groupId\\}]+)\\})", params.getGroupId());
		bootPom = bootPom.replaceFirst("(\\$\\{([artifactId\\}]+)\\})", params.getArtifactId());
		sb.append(bootPom);
		return sb.toString();
	}
}

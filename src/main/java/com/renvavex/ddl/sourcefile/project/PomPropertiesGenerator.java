/*
 * Loads the pom.properties classpath template and fills in the group id, then the artifact id,
 * from the parameters. Each replaces only the first matching "${...}" placeholder.
 */
package com.renvavex.ddl.sourcefile.project;

import com.renvavex.ddl.vo.SourceFileParam;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public final class PomPropertiesGenerator {
	private SourceFileParam params;

	public PomPropertiesGenerator(SourceFileParam params) {
		this.params = params;
	}

	public final String generate() throws IOException {
		StringBuilder sb = new StringBuilder();
		// IOUtils.toString without a charset decodes with the platform default charset.
		String bootPom = IOUtils.toString(TemplateResource.class
				.getResourceAsStream("/bnbfile/pom.properties"));
		bootPom = bootPom.replaceFirst("(\\$\\{([groupId\\}]+)\\})",
				params.getGroupId());
		bootPom = bootPom.replaceFirst("(\\$\\{([artifactId\\}]+)\\})",
				params.getArtifactId());
		sb.append(bootPom);
		return sb.toString();
	}
}

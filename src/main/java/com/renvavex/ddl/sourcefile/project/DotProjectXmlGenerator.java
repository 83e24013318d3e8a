/*
 * Reads the /bnbfile/dotproject.xml classpath template and returns it with the first placeholder
 * matching the artifactId pattern replaced by the configured artifact id; later occurrences stay
 * as they are, and nothing is written to disk.
 */
package com.renvavex.ddl.sourcefile.project;

import com.renvavex.ddl.vo.SourceFileParam;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public final class DotProjectXmlGenerator {
    /**
     * 文件输出目标
     */
    private SourceFileParam sourceFileParam;

    public DotProjectXmlGenerator(SourceFileParam sourceFileParam) {
        this.sourceFileParam = sourceFileParam;
    }

    public final String generate() throws IOException {
        StringBuilder sb = new StringBuilder();
        String replaceFirstStr = IOUtils.toString(TemplateResource.class.getResourceAsStream("/bnbfile/dotproject.xml"));
        String artifactId = this.sourceFileParam.getArtifactId();
        sb.append(replaceFirstStr.replaceFirst("(\\$\\{([artifactId\\}]+)\\})", artifactId));
        return sb.toString();
    }
}

/*
 * Produces Eclipse project-file text from the classpath template /bnbfile/dotproject.xml by
 * replacing one artifact-id placeholder. The value comes from the SourceFileParam given to the
 * constructor, which must be the one-argument form.
 */
package com.renvavex.carbonmodel.constant.generator;

import com.renvavex.ddl.sourcefile.project.TemplateResource;
import com.renvavex.ddl.vo.SourceFileParam;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class DotProjectGenerator {

    private static String   codeHkua13757 = "hkua13757";
    private static String   codeHkua13762 = "hkua13762";
    private static String   codeHkua13764 = "hkua13764";
    private static String   codeHkua13765 = "hkua13765";
    private static String   codeHkua13766 = "hkua13766";
    private static String   codeHkua13768 = "hkua13768";
    private static String   codeHkua14269 = "hkua14269";
    private SourceFileParam sourceParam;

    public DotProjectGenerator() {

    }

    public DotProjectGenerator(SourceFileParam sourceParam) {
        this.sourceParam = sourceParam;
    }

    public String generate() throws IOException {
        StringBuilder sb = new StringBuilder();

        // Matches "${", a run of characters from "artifactId}", and "}", so "${artifactId}"
        // matches.
        String artifactIdPatter = "(\\$\\{([artifactId\\}]+)\\})";

        InputStream inputStream = TemplateResource.class.getResourceAsStream("/bnbfile/dotproject.xml");
        String stringBuilder = IOUtils.toString(inputStream);
        String toUpperCaseFirstOne = sourceParam.getArtifactId();
        // Only the first match is replaced; the artifact id is inserted unchanged and must not
        // contain '$' or '\'.
        String replaceFirst = stringBuilder.replaceFirst(artifactIdPatter, toUpperCaseFirstOne);
        sb.append(replaceFirst);
        return sb.toString();
    }
}

/*
 * Produces Maven pom.properties text from the classpath template /bnbfile/pom.properties. It
 * replaces one group-id and one artifact-id placeholder with values from the SourceFileParam given
 * to the constructor.
 */
package com.renvavex.carbonmodel.constant.generator;

import com.renvavex.ddl.sourcefile.project.TemplateResource;
import com.renvavex.ddl.vo.SourceFileParam;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class PomPropertiesGenerator {
    
    private static String codeHkua14274 = "hkua14274";
    
    private SourceFileParam sourceParam;

    public PomPropertiesGenerator() {

    }

    public PomPropertiesGenerator(SourceFileParam sourceParam) {
        this.sourceParam = sourceParam;
    }

    public String generate() throws IOException {
        StringBuilder sb = new StringBuilder();

        // Both patterns accept "${" plus a run of the placeholder's letters and '}', closed by
        // "}".
        String groupIdPatter = "(\\$\\{([groupId\\}]+)\\})";
        String artifactIdPatter = "(\\$\\{([artifactId\\}]+)\\})";
        
        InputStream inputStream = TemplateResource.class.getResourceAsStream("/bnbfile/pom.properties");
        String stringBuilder = IOUtils.toString(inputStream);
        String toUpperCaseFirstOneGroudId = sourceParam.getGroupId();
        String toUpperCaseFirstOneartifactId = sourceParam.getArtifactId();
        // replaceFirst replaces only the first match of each placeholder. The group id is replaced
        // before the artifact id, and each value goes in unchanged.
        stringBuilder =  stringBuilder.replaceFirst(groupIdPatter, toUpperCaseFirstOneGroudId);
        String replaceFirst = stringBuilder.replaceFirst(artifactIdPatter, toUpperCaseFirstOneartifactId);
        sb.append(replaceFirst);
        return sb.toString();
    }
}

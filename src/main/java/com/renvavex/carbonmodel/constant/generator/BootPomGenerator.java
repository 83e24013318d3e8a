/*
 * Produces POM text from the classpath template /bnbfile/bootPom.xml by substituting the group id
 * and artifact id. It reads both from the SourceFileParam given to the constructor; generate
 * throws a NullPointerException if the no-argument constructor was used.
 */
package com.renvavex.carbonmodel.constant.generator;

import com.renvavex.ddl.sourcefile.project.TemplateResource;
import com.renvavex.ddl.vo.SourceFileParam;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class BootPomGenerator {
    
    private static String codeHkua14172 = "hkua14172";
    private static String codeHkua14173 = "hkua14173";
    private static String codeHkua14175 = "hkua14175";
    private static String codeHkua14178 = "hkua14178";
    private static String codeHkua14180 = "hkua14180";
    private static String codeHkua14325 = "hkua14325";
    
    private SourceFileParam sourceParam;

    public BootPomGenerator() {

    }

    public BootPomGenerator(SourceFileParam sourceParam) {
        this.sourceParam = sourceParam;
    }

    public String generate() throws IOException {
        StringBuilder sb = new StringBuilder();

        // Each pattern matches "${", one or more characters from the placeholder's letters plus
        // '}', and "}". So "${groupId}" matches, and so does any ${...} spelled only with those
        // characters.
        String groupIdPatter = "(\\$\\{([groupId\\}]+)\\})";
        String artifactIdPatter = "(\\$\\{([artifactId\\}]+)\\})";
    
        InputStream inputStream = TemplateResource.class.getResourceAsStream("/bnbfile/bootPom.xml");
        String stringBuilder = IOUtils.toString(inputStream);
        String toUpperCaseFirstOneGroudId = sourceParam.getGroupId();
        String toUpperCaseFirstOneartifactId = sourceParam.getArtifactId();
        // replaceFirst changes only the first matching placeholder, so any later ${groupId} in the
        // template stays. The values are inserted exactly as returned, without any case change,
        // and must not contain '$' or '\'.
        stringBuilder = stringBuilder.replaceFirst(groupIdPatter, toUpperCaseFirstOneGroudId);
        String replaceFirst = stringBuilder.replaceFirst(artifactIdPatter, toUpperCaseFirstOneartifactId);
        sb.append(replaceFirst);
        return sb.toString();
    }
}

/*
 * Produces the startup class source from the /bnbfile/Application.java template, filling
 * basePackgeName placeholders with the base package path and applicationName placeholders with the
 * startup class name.
 */
package com.renvavex.ddl.sourcefile.project;

import com.renvavex.ddl.vo.SourceFileParam;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public final class StartupClassGenerator {

    private SourceFileParam sourceFileParam;

    public StartupClassGenerator(SourceFileParam sourceFileParam) {
        this.sourceFileParam = sourceFileParam;
    }

    public final String generate() throws IOException {
        String rawStr = IOUtils.toString(TemplateResource.class.getResourceAsStream("/bnbfile/Application.java"));
        String basePackgeNameFlag = "basePackgeName";
        String applicationNameFlag = "applicationName";
        String regExp = "\\$\\{([" + basePackgeNameFlag + "\\}]+)\\}";
        String regExp1 = "\\$\\{([" + applicationNameFlag + "\\}]+)\\}";
        String className = sourceFileParam.getStartupClazzName() + ".java";
        String startupClazzName = sourceFileParam.getStartupClazzName();
        // replaceAll substitutes every occurrence, not just the first; the package is filled
        // first, then the class name is filled into that result.
        String replaceFirstStr = rawStr.replaceAll(regExp, sourceFileParam.getBasePackagePath());

        return replaceFirstStr.replaceAll(regExp1, startupClazzName);
    }
}

/*
 * Produces test-class source from the classpath template /bnbfile/UserTest.java. It substitutes
 * the base package path, startup class name and program code from the SourceFileParam passed to
 * the constructor. Before reading the template, generate requires a non-null artifact id, even
 * though the artifact id is never inserted.
 */
package com.renvavex.carbonmodel.constant.generator;

import com.renvavex.ddl.sourcefile.project.TemplateResource;
import com.renvavex.ddl.vo.SourceFileParam;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.springframework.util.Assert;

/** 
 * 根据 UserTest 模板生成测试类源码
 */
public class UserTestGenerator {
    private static String codeHkua13889 = "hkua13889";
    private static String codeHkua13890 = "hkua13890";
    private static String codeHkua13891 = "hkua13891";
    private static String codeHkua13892 = "hkua13892";
    private static String codeHkua13893 = "hkua13893";
    private static String codeHkua13894 = "hkua13894";
    private static String codeHkua13895 = "hkua13895";
    
    private SourceFileParam sourceParam;

    public UserTestGenerator() {
    }

    public UserTestGenerator(final SourceFileParam sourceParam) {
        this.sourceParam = sourceParam;
    }

    /**
     * Each call rereads the template and applies three chained replaceAll passes in a fixed order.
     */
    public String generate() throws IOException {
        
        // Spring's Assert throws IllegalArgumentException with this message; a null sourceParam
        // fails earlier with a NullPointerException.
        Assert.notNull(sourceParam.getArtifactId(), "ArtifactId不能为空");
        StringBuilder sb = new StringBuilder();
        
        // This pattern's letters spell basePackAgeName, unlike the Application template's pattern,
        // so the template must use a placeholder made of these characters.
        final String basePackAgeNamePattern = "(\\$\\{([basePackAgeName\\}]+)\\})";
        final String applicationNamePattern = "(\\$\\{([applicationName\\}]+)\\})";
        final String p = "(\\$\\{([programCode\\}]+)\\})";

        InputStream inputStream = TemplateResource.class.getResourceAsStream("/bnbfile/UserTest.java");
        String templateString = IOUtils.toString(inputStream);
        
        String applicationName =  sourceParam.getStartupClazzName();
        // All three passes replace every match. Adding "" turns the program code into text
        // whatever its type, and the package path and class name must not contain '$' or '\'.
        String replacedString  = templateString.replaceAll(basePackAgeNamePattern, sourceParam.getBasePackagePath()).
                replaceAll(applicationNamePattern, applicationName).
                replaceAll(p,sourceParam.getProgramCode()+"");
        sb.append(replacedString);
        return sb.toString();
    }
}

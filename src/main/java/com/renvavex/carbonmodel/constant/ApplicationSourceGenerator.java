/*
 * Produces the source text of an application class. It loads the classpath template
 * /bnbfile/Application.java and replaces its base-package and application-name placeholders with
 * values from a SourceFileParam. The parameter object comes only from the one-argument
 * constructor. After the no-argument constructor, generateApplication throws a
 * NullPointerException on its first read of sourceParam. Each call rereads the template, so calls
 * share no state beyond sourceParam.
 */
package com.renvavex.carbonmodel.constant;

import com.renvavex.ddl.sourcefile.project.TemplateResource;
import com.renvavex.ddl.vo.SourceFileParam;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class ApplicationSourceGenerator{

    private static long id339647388158042112 = 339647388158042112l;
    private static long id339666352586137600 = 339666352586137600l;
    private static long id339666365471039488 = 339666365471039488l;
    private static long id339666380503425024 = 339666380503425024l;
    private static long id339666391240843264 = 339666391240843264l;
    private static long id339666404125745152 = 339666404125745152l;
    private static long id340728931790135296 = 340728931790135296l;
    private static long id340729049901735936 = 340729049901735936l;
    private static long id340729077819023360 = 340729077819023360l;
    private static long id340729148685983744 = 340729148685983744l;
    private static long id340729187340689408 = 340729187340689408l;
    private static long id340732249652371456 = 340732249652371456l;
    private static long id340732294749528064 = 340732294749528064l;
    private static long id340732945437073408 = 340732945437073408l;
    private static long id340733014156550144 = 340733014156550144l;
    private static long id340733061401190400 = 340733061401190400l;
    private static long id340733155890470912 = 340733155890470912l;
    private static long id340733183807758336 = 340733183807758336l;
    private static long id340733228904914944 = 340733228904914944l;
    private static long id340733258969686016 = 340733258969686016l;
    private static long id340733280444522496 = 340733280444522496l;
    private static long id340733329836646400 = 340733329836646400l;
    private static long id340733357753933824 = 340733357753933824l;
    private static long id340733379228770304 = 340733379228770304l;
    private static long id340733422178443264 = 340733422178443264l;
    private static long id340733441505796096 = 340733441505796096l;
    private static long id340733467275599872 = 340733467275599872l;
    private static long id340733484455469056 = 340733484455469056l;
    private static long id340733510225272832 = 340733510225272832l;
    private static long id340733533847592960 = 340733533847592960l;
    private static long id340733551027462144 = 340733551027462144l;
    private static long id340733570354814976 = 340733570354814976l;
    private static long id340734796567977984 = 340734796567977984l;
    private static long id340734951186800640 = 340734951186800640l;
    private static long id340735000578924544 = 340735000578924544l;
    private static long id340735049971048448 = 340735049971048448l;
    private static long id340735092920721408 = 340735092920721408l;
    private static long id340735127280459776 = 340735127280459776l;
    private static long id340735159492714496 = 340735159492714496l;
    private static long id342211367669637120 = 342211367669637120l;
    private static long id342211423504211968 = 342211423504211968l;
    private static long id342211449274015744 = 342211449274015744l;
    private static long id343176229925199872 = 343176229925199872l;
    private static long id343176244957585408 = 343176244957585408l;
    private static long id343176264284938240 = 343176264284938240l;
    private static long id343337679893340160 = 343337679893340160l;
    private static long id343337699220692992 = 343337699220692992l;
    private static long id343357421710516224 = 343357421710516224l;
    private static long id343357441037869056 = 343357441037869056l;
    private static long id343357481840058368 = 343357481840058368l;
    private static long id343357902746853376 = 343357902746853376l;
    private static long id345961385220153344 = 345961385220153344l;
    private static long id345961477561950208 = 345961477561950208l;
    private static long id345961565608779776 = 345961565608779776l;
    private static long id345961599968518144 = 345961599968518144l;
    /**
     * Supplies getBasePackagePath and getStartupClazzName, the only two values substituted into
     * the template.
     */
    private SourceFileParam sourceParam;

    public ApplicationSourceGenerator() {
    }

    /**
     * Keeps the given parameter object by reference, so later changes to it show up in the next
     * generateApplication call.
     */
    public ApplicationSourceGenerator(SourceFileParam sourceParam) {
        this.sourceParam = sourceParam;
    }

    /**
     * Reads the whole template into one string, then chains two regex replaceAll passes. Every
     * base-package placeholder becomes getBasePackagePath(), then every application-name
     * placeholder becomes getStartupClazzName(). The result is returned as is, with no file name
     * attached.
     */
    public String generateApplication() throws IOException {
       
        // Each pattern is "${", a character class made of the placeholder's letters plus '}', and
        // "}". So "${basePackgeName}" matches, spelled exactly as the template must spell it. The
        // class makes the match loose: any run of those letters inside ${...} is replaced too.
        String basePackageNamePattern = "(\\$\\{([basePackgeName\\}]+)\\})";
        String applicationNamePattern = "(\\$\\{([applicationName\\}]+)\\})";

        // Loaded through TemplateResource's class, so the leading slash resolves from the
        // classpath root. IOUtils.toString(InputStream) decodes the bytes with the platform
        // default charset.
        InputStream inputStream = TemplateResource.class.getResourceAsStream("/bnbfile/Application.java");
        String templateString = IOUtils.toString(inputStream);
        
        StringBuilder sb = new StringBuilder();
        sb.append(sourceParam.getStartupClazzName()).append(".java");
        
        String applicationName = sourceParam.getStartupClazzName();
        // replaceAll reads '$' and '\' in a replacement as group syntax, so neither value may
        // contain them. Example: "package ${basePackgeName};" with path demo.app becomes "package
        // demo.app;".
        String replacedString  = templateString.replaceAll(basePackageNamePattern, sourceParam.getBasePackagePath()).replaceAll(applicationNamePattern, applicationName);
        
        return replacedString;
    }
}

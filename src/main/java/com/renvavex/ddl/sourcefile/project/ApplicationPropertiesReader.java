/*
 * Loads the /bnbfile/application.properties classpath template and puts the program code into its
 * first placeholder matching the programCode pattern; a null code becomes the text "null".
 */
package com.renvavex.ddl.sourcefile.project;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public final class ApplicationPropertiesReader {

    public static String read(Long programCode) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        String s = IOUtils.toString(TemplateResource.class.getResourceAsStream("/bnbfile/application.properties"));
        stringBuilder.append(s.replaceFirst("(\\$\\{([programCode\\}]+)\\})", String.valueOf(programCode)));
        return stringBuilder.toString();
    }
}

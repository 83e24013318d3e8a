/*
 * Returns the bundled /bnbfile/application.yml classpath template as text, with no substitution.
 */
package com.renvavex.ddl.sourcefile.project;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public final class ApplicationYmlReader {
    
    public static String read()
            throws IOException {
        return IOUtils.toString(TemplateResource.class.getResourceAsStream("/bnbfile/application.yml"));
    }
}

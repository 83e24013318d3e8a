/*
 * Returns the classpath resource logback.xml as text, unchanged, for use as the logging
 * configuration.
 */
package com.renvavex.ddl.sourcefile.project;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public final class LogbackConfigLoader
{
  public static String loadLogbackConfig()
    throws IOException
  {
    return IOUtils.toString(TemplateResource.class.getResourceAsStream("/bnbfile/logback.xml"));
  }
}

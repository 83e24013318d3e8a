/*
 * Fills the UserTest.java classpath template with the base package path, the startup class name
 * and the program code, giving the source of a test class.
 */
package com.renvavex.ddl.sourcefile.project;

import com.renvavex.ddl.vo.SourceFileParam;

import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.springframework.util.Assert;

public final class UserTestGenerator
{
  private SourceFileParam params;

  public UserTestGenerator(SourceFileParam params)
  {
    this.params = params;
  }

  public final String generate()
    throws IOException
  {
    // Spring's Assert throws IllegalArgumentException with this message when the artifact id is
    // null, before any template is read.
    Assert.notNull(this.params.getArtifactId(), "ArtifactId不能为空");

    StringBuilder sb = new StringBuilder();
    String userTestTemp = IOUtils.toString(
      TemplateResource.class.getResourceAsStream("/bnbfile/UserTest.java"));
    String className = this.params.getStartupClazzName();
    // replaceAll substitutes every occurrence of each placeholder, and the program code passes
    // through StringBuilder, so a null becomes the text "null".
    sb.append(
      userTestTemp.replaceAll("(\\$\\{([basePackAgeName\\}]+)\\})", this.params.getBasePackagePath())
      .replaceAll("(\\$\\{([applicationName\\}]+)\\})", className).
      replaceAll("(\\$\\{([programCode\\}]+)\\})", new StringBuilder().append(this.params.getProgramCode()).toString()));
    return sb.toString();
  }
}

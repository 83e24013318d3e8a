/*
 * Registers HydrocarbonApplication as the Spring Boot source when the application starts in a
 * servlet container, which is where SpringBootServletInitializer calls configure.
 */
package com.renvavex.hydrocarbon;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

public final class SpringSourceConfigurer extends SpringBootServletInitializer {

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
        return applySources(builder);
    }

    private static SpringApplicationBuilder applySources(SpringApplicationBuilder builder) {
        return builder.sources(HydrocarbonApplication.class);
    }
}

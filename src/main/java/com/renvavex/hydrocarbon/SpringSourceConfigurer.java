package com.renvavex.hydrocarbon;

import org.springframework.boot.builder.SpringApplicationBuilder;

public final class SpringSourceConfigurer {

    /**
     * Adds HydrocarbonApplication as a source on the given builder and returns the builder.
     */
    private static SpringApplicationBuilder applySources(SpringApplicationBuilder builder) {
        return builder.sources(HydrocarbonApplication.class);
    }
}

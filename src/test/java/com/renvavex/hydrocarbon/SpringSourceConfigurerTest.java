/*
 * Checks that SpringSourceConfigurer can boot the application from a servlet container: it is a
 * WebApplicationInitializer, and the builder its configure returns has HydrocarbonApplication as
 * its one source.
 */
package com.renvavex.hydrocarbon;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.web.WebApplicationInitializer;

class SpringSourceConfigurerTest {

    @Test
    void servletContainerStartUsesHydrocarbonApplicationAsSource() {
        // a servlet container finds it as a WebApplicationInitializer; configure gives the sources
        SpringSourceConfigurer configurer = new SpringSourceConfigurer();
        assertThat(configurer).isInstanceOf(WebApplicationInitializer.class);
        // containsExactly also fails if any extra source is registered.
        assertThat(configurer.configure(new SpringApplicationBuilder()).build().getAllSources())
                .containsExactly(HydrocarbonApplication.class);
    }
}

/*
 * Starts the full application and checks that the singleton authenticator registry maps the meta
 * data source id to a HydrogenAuthProvider. Startup does the registration, so the test has no
 * setup of its own.
 */
package com.renvavex.hydrogenv2.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.security.auth.AuthenticatorRegistry;
import com.renvavex.hydrogenv2.config.datasource.HydrogenDataSourceRouter;
import com.renvavex.hydrogenv2.service.HydrogenAuthProvider;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CarbonThinkingUserIdentifyRegisterTest {

    @Test
    void metaProgramAuthenticatesThroughHydrogen() {
        // isInstanceOf also fails on null, so an id that was never registered fails here too.
        assertThat(AuthenticatorRegistry.getInstance().getAuthenticator(HydrogenDataSourceRouter.metaDataSourceId))
                .isInstanceOf(HydrogenAuthProvider.class);
    }
}

/*
 * Boots the application and checks what its environment setup registered in the JVM-wide
 * ProgramEnvironment singleton. That covers the program code, the charset, and an initialized
 * default program whose connection and running mode follow the application's own settings. It also
 * covers the authority service chosen for that program.
 */
package com.renvavex.hydrocarbon.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.hydrocarbon.bond.environment.ProgramConfig;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.security.auth.AuthorityManager;
import com.renvavex.hydrocarbon.security.auth.impl.PerUserSessionStore;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class HydrocarbonEnvironmentInitTest {

    /**
     * Read from the same settings the program copies, so the comparison needs no fixed url.
     */
    @Value("${spring.datasource.url}")
    private String datasourceUrl;

    @Test
    void registersTheDefaultProgramFromTheSettings() {
        // no hydrocarbon.programCode and no renvavex/carbonprogram.json: the built-in program code
        ProgramEnvironment env = ProgramEnvironment.INSTANCE;
        assertThat(env.getProgramCode()).isEqualTo(232229551710445570L);
        assertThat(env.getCharset()).isEqualTo("UTF-8");
        ProgramConfig program = env.getDefaultEnvironment();
        assertThat(program.isInitialized()).isTrue();
        // the program's settings are copied from the application's
        assertThat(program.getConnectionInfo().getJdbcUrl()).isEqualTo(datasourceUrl);
        assertThat(program.getRunningMode()).isEqualTo("local");
        // In local running mode, the program's authority service is a PerUserSessionStore. The
        // Redis mode is checked by SnowWorkIdRegistryTest in a JVM of its own.
        assertThat(AuthorityManager.forProgram(env.getProgramCode()).getAuthorityService()).isInstanceOf(PerUserSessionStore.class);
    }
}

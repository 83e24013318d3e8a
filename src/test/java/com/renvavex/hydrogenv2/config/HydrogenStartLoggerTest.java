/*
 * Calls the HydrogenStartLogger bean by hand with empty arguments and checks what it prints to
 * standard out. OutputCaptureExtension captures that output, and the check looks for the product
 * banner and the local develop URL.
 */
package com.renvavex.hydrogenv2.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.DefaultApplicationArguments;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class HydrogenStartLoggerTest {

    @Autowired
    private HydrogenStartLogger startLogger;

    @Test
    void metaProgramLogsTheDevelopUrls(CapturedOutput output) throws Exception {
        // the default program is the meta data source, so the banner is logged
        startLogger.run(new DefaultApplicationArguments());
        // The port is matched with \d+ because RANDOM_PORT picks a new one on every run. The tab
        // after the label is part of the expected text.
        assertThat(output.getOut()).contains("Acmesoft Hydrocarbon")
                .containsPattern("Local develop access url:\\thttp://localhost:\\d+/renvavex/hydrogen/index.html");
    }
}

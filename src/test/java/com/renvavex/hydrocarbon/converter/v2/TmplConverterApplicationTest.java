/*
 * Starts the whole application through its main method, and checks the standard output for the
 * start line and the logged version URL.
 */
package com.renvavex.hydrocarbon.converter.v2;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class TmplConverterApplicationTest {

    @Test
    void startsAndLogsTheVersionUrls(CapturedOutput output) throws Exception {
        // Port 0 lets the server pick a free port, but the logged URL shows 0, the configured
        // value, followed by the context path /hc.
        TmplConverterApplication.main(new String[] {"--server.port=0", "--server.servlet.context-path=/hc"});
        assertThat(output.getOut()).contains("Started TmplConverter in")
                .contains("Local test access url:\thttp://localhost:0/hc/version");
    }
}

/*
 * Starts the Launcher context, then runs SimulationDemo with its standard output captured, and
 * checks the printed tally of draws against fixed shares.
 */
package com.renvavex.hydrocarbon.hydops;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

class LauncherTest {

    @Test
    @ExtendWith(OutputCaptureExtension.class)
    void launcherStartsAContext(CapturedOutput output) {
        // Port 0 lets the embedded server bind any free port.
        Launcher.main(new String[] {"--server.port=0"});
        assertThat(output.getOut()).contains("Started Launcher in");
    }

    @Test
    void simulationTalliesOneMillionDrawsByTheirShares() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Standard output is swapped for a UTF-8 buffer and restored in finally, so a failing run
        // does not leave later output captured.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            SimulationDemo.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString(StandardCharsets.UTF_8);
        // The regex is greedy, so it takes everything from the first { to the last }, which is
        // where the map is printed.
        Matcher tally = Pattern.compile("\\{(.*)\\}").matcher(printed);
        assertThat(tally.find()).isTrue();
        Map<String, Integer> counts = new HashMap<>();
        // Parses text in Map.toString form, "key=value" entries separated by ", ", into counts.
        for (String entry : tally.group(1).split(", ")) {
            counts.put(entry.split("=")[0], Integer.valueOf(entry.split("=")[1]));
        }
        // Every draw lands in one of the categories, so the counts sum to exactly 1000000.
        assertThat(counts.values().stream().mapToInt(Integer::intValue).sum()).isEqualTo(1000000);
        // Each share is count / 1e6 within 0.01. For example, 610000 draws give 0.61, and anything
        // from 600000 to 620000 passes.
        assertThat(counts.get("搬砖") / 1e6).isCloseTo(0.61, within(0.01));
        assertThat(counts.get("普通大学") / 1e6).isCloseTo(0.30, within(0.01));
        assertThat(counts.get("北京大学") / 1e6).isCloseTo(0.05, within(0.01));
        assertThat(counts.get("清华大学") / 1e6).isCloseTo(0.04, within(0.01));
        assertThat(printed).contains("运行总用时:");
    }
}

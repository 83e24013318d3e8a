/*
 * Signs in, turns visit logging on through the program registry, and makes two requests, each
 * tagged with its own marker. It waits for the two rows in t_abcbe2022, backdates one, and runs
 * the scheduled cleanExpiredLogs method by hand to see that only the backdated row goes. The task
 * is taken from Spring's ScheduledTaskHolder rather than called on its bean, so its cron
 * expression and the exact runnable the scheduler would run are both checked. The registry setting
 * and the metadata program code live in static state shared with every test in the JVM, so finally
 * puts both back.
 */
package com.renvavex.hydrocarbon.web.common;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.setup.ProgramRegistry;

import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.ScheduledMethodRunnable;

/**
 * With hydrocarbon.devops.log-visit set (on the running default environment, as the program's settings hold it), each
 * visit is written as a record of the visit log model abcbe2022 of the devops program (VisitLogTask), which the service
 * starts with its shipped model, and the daily clean task removes from it the visits older than the days kept.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class HttpServletRequestLogCleanTaskTest {

    @Autowired
    private ScheduledTaskHolder scheduler;

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    /**
     * Registers on the singleton ProgramRegistry under the running program's code, so the setting
     * stays in force for every later test in the JVM until it is registered again.
     */
    private void setLogVisit(String days) {
        Properties p = new Properties();
        p.setProperty("hydrocarbon.devops.log-visit", days);
        ProgramRegistry.INSTANCE.register(ProgramEnvironment.INSTANCE.getProgramCode(), p, null);
    }

    /** The visit with the marker in its query string, once its background task has written it. */
    private Map<String, Object> visit(JdbcTemplate jdbc, String marker) throws InterruptedException {
        // Polls up to 50 times at 100 ms, about five seconds, because the row is written by a
        // background task after the response has gone; the % on both sides matches the marker
        // anywhere in abcb2030.
        for (int i = 0; i < 50 && jdbc.queryForList("SELECT * FROM t_abcbe2022 WHERE abcb2030 LIKE ?", "%" + marker + "%").isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Gives null if the row never appears, so callers assert isNotNull; if several rows match,
        // the first one is taken.
        return jdbc.queryForList("SELECT * FROM t_abcbe2022 WHERE abcb2030 LIKE ?", "%" + marker + "%").stream().findFirst().orElse(null);
    }

    @Test
    void visitsAreLoggedAndTheDailyTaskRemovesThoseOlderThanTheDaysKept() throws Exception {
        // Picks the task out of all scheduled tasks by the name of its method; if none matches,
        // orElseThrow fails the test with an AssertionError.
        ScheduledTask task = scheduler.getScheduledTasks().stream()
                .filter(t -> t.getTask().getRunnable() instanceof ScheduledMethodRunnable
                        && ((ScheduledMethodRunnable) t.getTask().getRunnable()).getMethod().getName().equals("cleanExpiredLogs"))
                .findFirst().orElseThrow(AssertionError::new);
        // The cast holds because a cron-scheduled method is registered as a CronTask; the
        // expression is second 0, minute 0, hour 2, every day.
        assertThat(((CronTask) task.getTask()).getExpression().trim()).isEqualTo("0 0 2 * * ?");
        String token = TestProgram.signIn(rest, env, TestProgram.USER);
        JdbcTemplate jdbc = TestProgram.jdbc(env);
        // Random UUID markers keep rows left by earlier runs or by other tests from matching.
        String old = "visit-" + UUID.randomUUID();
        String recent = "visit-" + UUID.randomUUID();
        try {
            // One day is kept, so a visit two days old is past the limit and one from now is
            // within it.
            setLogVisit("1");
            rest.getForObject(TestProgram.uri("/v3/current-user?mark={}", token, old), String.class);
            rest.getForObject(TestProgram.uri("/v3/current-user?mark={}", token, recent), String.class);
            Map<String, Object> logged = visit(jdbc, old);
            // Checks that the row records the request path in abcb2023, the HTTP method in
            // abcb2029 and the test program's code, as a Long, in abcb2033.
            assertThat(logged).isNotNull().containsEntry("abcb2023", "/v3/current-user").containsEntry("abcb2029", "GET")
                    .containsEntry("abcb2033", Long.valueOf(TestProgram.CODE));
            assertThat(visit(jdbc, recent)).isNotNull();
            // Moves the old visit's abcb2028 back two days with MySQL interval syntax; the recent
            // visit keeps its own time.
            jdbc.update("UPDATE t_abcbe2022 SET abcb2028 = NOW() - INTERVAL 2 DAY WHERE abcb2030 LIKE ?", "%" + old + "%");

            // run from the scheduler's thread, the task cleans the visit log of the devops program
            MetadataFacade.clearProgramCode();
            // run() invokes the method directly on the test thread, so it has finished before the
            // assertions below.
            task.getTask().getRunnable().run();
            assertThat(visit(jdbc, recent)).isNotNull();
            // Queried directly rather than through visit(), which would spend five seconds waiting
            // for a row that should be gone.
            assertThat(jdbc.queryForList("SELECT * FROM t_abcbe2022 WHERE abcb2030 LIKE ?", "%" + old + "%")).isEmpty();
        } finally {
            // Reset even when an assertion fails, since the program code and the registry setting
            // are static and would otherwise leak into other tests.
            MetadataFacade.clearProgramCode();
            setLogVisit("-1");
        }
    }
}

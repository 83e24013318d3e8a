package com.renvavex.hydrocarbon.web.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.setup.ProgramRegistry;

import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.ScheduledMethodRunnable;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class HttpServletRequestLogCleanTaskTest {

    @Autowired
    private ScheduledTaskHolder scheduler;

    private void setLogVisit(String days) {
        Properties p = new Properties();
        p.setProperty("hydrocarbon.devops.log-visit", days);
        ProgramRegistry.INSTANCE.register(ProgramEnvironment.INSTANCE.getProgramCode(), p, null);
    }

    @Test
    void runsDailyAtTwoAndCleansOnlyWhenVisitsAreLogged() {
        ScheduledTask task = scheduler.getScheduledTasks().stream()
                .filter(t -> t.getTask().getRunnable() instanceof ScheduledMethodRunnable
                        && ((ScheduledMethodRunnable) t.getTask().getRunnable()).getMethod().getName().equals("cleanExpiredLogs"))
                .findFirst().orElseThrow(AssertionError::new);
        assertThat(((CronTask) task.getTask()).getExpression().trim()).isEqualTo("0 0 2 * * ?");
        try {
            // -1 (the default): visits are not logged, so the task touches no records
            setLogVisit("-1");
            task.getTask().getRunnable().run();
            // 0 or more days: it goes to the records of the visit log model abcbe2022, whose
            // metadata (of the devops program) is not to be had here
            setLogVisit("0");
            assertThatThrownBy(() -> task.getTask().getRunnable().run()).isInstanceOf(RuntimeException.class);
        } finally {
            setLogVisit("-1");
        }
    }
}

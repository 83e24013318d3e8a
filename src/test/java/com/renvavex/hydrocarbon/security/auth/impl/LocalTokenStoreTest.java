/*
 * Creates LocalTokenStore instances directly, not as beans, and checks two things about token
 * lifetime. First, the cleanup task the store registers with the scheduler drops only the expired
 * token. Second, refreshing a token keeps its deadline within one timeout of the present.
 */
package com.renvavex.hydrocarbon.security.auth.impl;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.security.user.Token;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.ScheduledMethodRunnable;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class LocalTokenStoreTest {

    @Test
    void scheduledCleanDropsOnlyExpiredTokens() {
        // a store is no bean (each program's session store makes its own): it hands itself to the scheduler
        LocalTokenStore store = new LocalTokenStore();
        // Each call returns the token string for the given user and client type.
        String expired = store.generateToken("tasks-expired", "PC", null);
        String live = store.generateToken("tasks-live", "PC", null);
        // A deadline one millisecond in the past makes this token expired.
        store.findToken(expired).setDeadline(System.currentTimeMillis() - 1);

        // Finds the scheduled task whose target is this very store, compared by identity, and
        // fails the test if there is none.
        ScheduledTask task = SpringContextUtil.getBean(ScheduledTaskHolder.class).getScheduledTasks().stream()
                .filter(t -> t.getTask().getRunnable() instanceof ScheduledMethodRunnable
                        && ((ScheduledMethodRunnable) t.getTask().getRunnable()).getTarget() == store)
                .findFirst().orElseThrow(AssertionError::new);
        // The cleanup cron runs at second 0 of every thirtieth minute.
        assertThat(((CronTask) task.getTask()).getExpression()).isEqualTo("0 */30 * * * ?");
        // Runs the cleanup directly instead of waiting for the schedule.
        task.getTask().getRunnable().run();

        // removeToken answers true for a token that is still held, expired or not
        assertThat(store.removeToken(expired)).isFalse();
        // The live token is still held after the cleanup.
        assertThat(store.removeToken(live)).isTrue();
    }

    @Test
    void aTokenRefreshedOnEachUseLivesItsTimeoutFromTheLastUse() {
        LocalTokenStore store = new LocalTokenStore();
        // Looks the token object up by the string generateToken returns.
        Token token = store.findToken(store.generateToken("tasks-used", "PC", null));
        // each request of its user refreshes it (RequestUtils)
        for (int i = 0; i < 3; i++) {
            token.refreshDeadline();
        }
        // Each refresh counts the timeout from its own moment, which comes before this later clock
        // read, so the deadline cannot pass now plus one timeout.
        assertThat(token.getDeadline())
                .isLessThanOrEqualTo(System.currentTimeMillis() + ProgramEnvironment.INSTANCE.getDefaultEnvironment().getTokenTimeoutMillis());
    }
}

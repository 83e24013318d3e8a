/*
 * Checks MessageContext's shared state, which is reached through static calls. The state only
 * moves to a worse level until consumeState reads it and resets it, and messages are sorted into
 * warning, error and refusal lists by their level.
 */
package com.renvavex.core.message;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.enun.MessageLevel;
import com.renvavex.carbon.enun.MessageState;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MessageContextTest {

    /**
     * Resetting both before and after each test keeps state or messages from one test out of the
     * next.
     */
    @BeforeEach
    @AfterEach
    void clean() {
        MessageContext.reset();
    }

    @Test
    void stateOnlyEscalatesAndConsumeStartsAFreshRound() {
        assertThat(MessageContext.getState()).isEqualTo(MessageState.SUCCESS);
        MessageContext.updateState(MessageState.REFUSE);
        // A milder state such as SUCCESS does not replace REFUSE.
        MessageContext.updateState(MessageState.SUCCESS);
        assertThat(MessageContext.getState()).isEqualTo(MessageState.REFUSE);
        MessageContext.updateState(MessageState.SYSERROR);
        MessageContext.updateState(MessageState.REFUSE);
        // consumeState returns the worst state reached, SYSERROR, and starts a new round at
        // SUCCESS.
        assertThat(MessageContext.consumeState()).isEqualTo(MessageState.SYSERROR);
        assertThat(MessageContext.getState()).isEqualTo(MessageState.SUCCESS);
    }

    @Test
    void messagesGoToTheBucketOfTheirLevelAndRefusalsMarkTheRound() {
        Message warn = MessageFactory.createWarn("W1", "w", "rules_m", "warned");
        Message error = MessageFactory.create("E1", "e", "rules_m", "failed");
        error.setMessLevel(MessageLevel.ERROR);
        Message noLevel = MessageFactory.create("N1", "n", "rules_m", "skipped");
        // The null entry and the message with no level are both dropped. Only the warning is kept,
        // and a warning leaves the state at SUCCESS.
        MessageContext.addMessages(Arrays.asList(warn, null, noLevel));
        assertThat(MessageContext.getWarnings()).containsExactly(warn);
        assertThat(MessageContext.getState()).isEqualTo(MessageState.SUCCESS);

        MessageContext.addMessages(Arrays.asList(error));
        assertThat(MessageContext.getErrors()).containsExactly(error);
        // An error-level message is listed among the errors and raises the state to REFUSE.
        assertThat(MessageContext.getState()).isEqualTo(MessageState.REFUSE);

        Message debug = MessageFactory.createRefuse("D1", "d", "rules_m", "debug");
        MessageContext.addDebug(debug);
        // addDebug sets the message's level to DEBUG even though it was made as a refusal, so it
        // does not appear among the refusals.
        assertThat(debug.getMessLevel()).isEqualTo(MessageLevel.DEBUG);
        assertThat(MessageContext.getRefuses()).isEmpty();
    }
}

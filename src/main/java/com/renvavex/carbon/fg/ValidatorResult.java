/*
 * Declares a validation outcome: a pass flag and a message list that the setter replaces as a
 * whole.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.common.Message;

import java.util.List;

/**
 * Outcome of validating a record: passed unless a refuse message was given.
 */
public interface ValidatorResult {

    boolean isPassed();

    List<Message> getMessages();

    void setMessages(List<Message> messages);
}

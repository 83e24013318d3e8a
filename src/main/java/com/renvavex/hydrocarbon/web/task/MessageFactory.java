/*
 * Static helpers that build a Message of error, info, success or warning type around the given
 * text; TaskRunnable uses the error form to report an interrupted task.
 */
package com.renvavex.hydrocarbon.web.task;

import com.renvavex.hydrocarbon.security.Message;

/**
 * 消息工厂
 */
public final class MessageFactory {

    public static Message error(String content) {
        return new Message(content, Message.MessageType.ERROR);
    }

    public static Message info(String content) {
        return new Message(content, Message.MessageType.INFO);
    }

    public static Message success(String content) {
        return new Message(content, Message.MessageType.SUC);
    }

    public static Message warn(String content) {
        return new Message(content, Message.MessageType.WARN);
    }

    private static Message empty() {
        return Message.EMPTY;
    }
}

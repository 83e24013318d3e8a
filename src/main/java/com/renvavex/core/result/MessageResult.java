/*
 * Contract for a list of messages that reports on failure levels and round-trips through JSON.
 */
package com.renvavex.core.result;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.Message;

import java.util.List;

/**
 * The messages that one step of a fusion produced.
 */
public interface MessageResult {

    List<Message> getMessages();

    /**
     * True when no message has the level ERROR or REFUSE.
     */
    boolean hasNoErrors();

    String serialize();

    void deserialize(JSONObject serialJson);
}

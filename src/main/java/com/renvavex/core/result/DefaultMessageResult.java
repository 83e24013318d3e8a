/*
 * Holds a list of messages, reports whether any of them is an error or a refusal, and round-trips
 * the list through JSON. hasNoErrors and serialize both skip null entries. deserialize replaces
 * the whole list with new DefaultMessage instances, one per array entry.
 */
package com.renvavex.core.result;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.enun.MessageLevel;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.message.DefaultMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of messages. serialize writes {"VS":1,"ms":[message,...]}; deserialize reads each entry
 * back as a DefaultMessage.
 */
public class DefaultMessageResult implements MessageResult {

    private List<Message> messages;

    public DefaultMessageResult() {
        this.messages = new ArrayList<>();
    }

    /**
     * A null list is kept as an empty one.
     */
    public DefaultMessageResult(List<Message> messages) {
        // The given list itself is kept rather than copied, so later changes to it show up here.
        this.messages = messages == null ? new ArrayList<>() : messages;
    }

    @Override
    public List<Message> getMessages() {
        return messages;
    }

    @Override
    public boolean hasNoErrors() {
        // Scans in order and returns at the first ERROR or REFUSE, and an empty list gives true;
        // for example [WARN, null, REFUSE] gives false at the third entry.
        for (Message message : messages) {
            if (message == null) {
                continue;
            }
            MessageLevel level = message.getMessLevel();
            if (level == MessageLevel.ERROR || level == MessageLevel.REFUSE) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String serialize() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.putValue("VS", 1);
        builder.addToArray("ms", null);
        messages.forEach(m -> {
            if (m != null) {
                builder.addObjectToArray("ms", m.serialize());
            }
        });
        return builder.toJsonString();
    }

    @Override
    public void deserialize(JSONObject serialJson) {
        if (serialJson == null) {
            return;
        }
        JSONArray array = serialJson.getJSONArray("ms");
        // A missing ms array leaves the current messages untouched, whereas an empty array
        // replaces them with an empty list.
        if (array == null) {
            return;
        }
        List<Message> read = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            DefaultMessage message = new DefaultMessage();
            message.deserialize(array.getJSONObject(i));
            read.add(message);
        }
        // The new list is swapped in only after every entry was read, so a failure partway through
        // keeps the old list.
        this.messages = read;
    }
}

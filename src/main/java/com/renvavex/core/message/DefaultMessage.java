/*
 * A mutable Message whose code, name, level, content and model code are set through accessors.
 * toString renders it as one readable line, serialize writes it as JSON and deserialize reads that
 * JSON back. The one-argument constructor refuses a null model code, while the no-argument
 * constructor and setModelCode accept one.
 */
package com.renvavex.core.message;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.enun.MessageLevel;
import com.renvavex.carboncore.convert.JsonObjectBuilder;

public class DefaultMessage implements Message {
    private String code;
    private String name;
    private MessageLevel messLevel;
    private String content;
    private String modelCode;

    public DefaultMessage(String modelCode) {
        // This check runs only in this constructor, so a message built another way can still carry
        // a null model code.
        if (modelCode == null) {
            throw new RuntimeException("模型编码不能为NULL");
        }

        this.modelCode = modelCode;
    }

    public DefaultMessage() {
    }

    @Override
    public String getContent() {
        return this.content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public MessageLevel getMessLevel() {
        return this.messLevel;
    }

    @Override
    public void setMessLevel(MessageLevel messLevel) {
        this.messLevel = messLevel;
    }

    @Override
    public String getModelCode() {
        return this.modelCode;
    }

    @Override
    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    @Override
    public String toString() {
        // For code E1, name N, content C, model M and no level, the result is
        // null--CODE:E1,NAME:N,CONTENT:C.ItemCode:M.
        StringBuilder builder = new StringBuilder();
        // A message without a level shows "null" in its place.
        builder.append(this.messLevel == null ? null : this.messLevel.getName());
        builder.append("--");
        builder.append("CODE:");
        builder.append(this.code);
        builder.append(",");
        builder.append("NAME:");
        builder.append(this.name);
        builder.append(",");
        builder.append("CONTENT:");
        builder.append(this.content);
        builder.append(".ItemCode:");
        builder.append(this.modelCode);
        return builder.toString();
    }

    @Override
    public String serialize() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        // The VS entry with value 1 is written on every call, but deserialize does not read it.
        builder.putValue("VS", Integer.valueOf(1));
        builder.putValue("code", getCode());
        builder.putValue("name", getName());
        builder.putValue("content", getContent());
        builder.putValue("modelCode", getModelCode());
        // The level is stored as its integer code, and the messLevel key is left out entirely when
        // no level is set.
        if (getMessLevel() != null) {
            builder.putValue("messLevel", Integer.valueOf(getMessLevel().getCode()));
        }
        return builder.toJsonString();
    }

    @Override
    public void deserialize(JSONObject serialJson) {
        // A null object leaves the message unchanged.
        if (serialJson == null) {
            return;
        }
        setCode(serialJson.getString("code"));
        setName(serialJson.getString("name"));
        setContent(serialJson.getString("content"));
        // Goes through the setter, so a null or missing model code is accepted here without the
        // constructor's check.
        setModelCode(serialJson.getString("modelCode"));
        // fastjson's getIntValue yields 0 for a missing key, so JSON written without a level comes
        // back with whatever MessageLevel.getMessageLevel returns for 0.
        setMessLevel(MessageLevel.getMessageLevel(serialJson.getIntValue("messLevel")));
    }
}

/*
 * Holds the outcome of validating one record: its record code and an optional message set.
 * isPassed is true when no messages were set, and otherwise asks the message set whether it has no
 * errors. serialize writes c for the code and m for the messages only when they are present, and
 * deserialize reads the same keys back.
 */
package com.renvavex.core.funcgroup;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.fg.ValidatorResult;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.result.DefaultMessageResult;
import com.renvavex.core.result.MessageResult;

import java.util.List;

/**
 * <p>
 * 校验结果实现类
 * </p>
 *
 */
public final class ValidatorResultImpl implements ValidatorResult {
	private String recordCode;
	private MessageResult validationMessages;
	public static ValidatorResult create(String recordCode) {
		return new ValidatorResultImpl(recordCode);
	}

	public ValidatorResultImpl(String recordCode) {
		this.recordCode = recordCode;
	}

	/**
	 * The no-argument form leaves the record code null until deserialize fills it.
	 */
	public ValidatorResultImpl() {
	}

	public final String getRecordCode() {
		return this.recordCode;
	}

	@Override
	public final void setMessages(List<Message> messages) {
		this.validationMessages = new DefaultMessageResult(messages);
	}

	@Override
	public final boolean isPassed() {
		if(validationMessages == null){
			return true;
		}
		return validationMessages.hasNoErrors();
	}

	public final String serialize() {
		JsonObjectBuilder json = new JsonObjectBuilder();
		json.putValue("VS", 1);
		json.putValue("c", this.recordCode);
		if(this.validationMessages != null){
			json.putJsonObject("m", this.validationMessages.serialize());
		}
		return json.toJsonString();
	}

	/**
	 * Null input changes nothing. A missing m leaves any existing messages in place, while c
	 * always overwrites the record code, possibly with null.
	 */
	public final void deserialize(JSONObject json) {
		if (json == null) {
			return;
		}
		this.recordCode = json.getString("c");
		JSONObject jsonObjectMessages = json.getJSONObject("m");
		if(jsonObjectMessages != null) {
			this.validationMessages = new DefaultMessageResult();
			this.validationMessages.deserialize(jsonObjectMessages);
		}
	}

	@Override
	public final List<Message> getMessages(){
		if(this.validationMessages == null){
			return null;
		}

		return this.validationMessages.getMessages();
	}
}

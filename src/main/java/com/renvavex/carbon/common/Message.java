/*
 * Contract for a processing message, with get/set pairs for code, name, level, text and model
 * code; through FGSerializable it also writes itself to JSON and reads itself back.
 */
package com.renvavex.carbon.common;

import com.renvavex.carbon.enun.MessageLevel;

/**
 * A message raised while records are processed: a code and name, its level, its text and the
 * model it concerns.
 */
public interface Message extends FGSerializable {

	String getContent();

	void setContent(String content);

	String getCode();

	void setCode(String code);

	String getName();

	void setName(String name);

	MessageLevel getMessLevel();

	void setMessLevel(MessageLevel messLevel);

	String getModelCode();

	void setModelCode(String modelCode);
}

/*
 * Contract for JSON round trips: implementers supply serialize and the JSONObject form of
 * deserialize, and the default text overload parses with fastjson and hands the result to that
 * form.
 */
package com.renvavex.carbon.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * An object that writes itself to a JSON text and reads itself back from the parsed JSON.
 */
public interface FGSerializable {

	/**
	 * The object as JSON text.
	 */
	String serialize();

	/**
	 * Fills the object from JSON written by serialize.
	 */
	void deserialize(JSONObject serialJson);

	/**
	 * Fills the object from the JSON text written by serialize.
	 */
	default void deserialize(String serial) {
		deserialize(JSON.parseObject(serial));
	}
}

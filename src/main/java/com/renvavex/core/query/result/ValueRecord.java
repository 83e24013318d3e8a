/*
 * Attribute holding a plain value. By default, serialize and deserialize both throw
 * UnsupportedOperationException unless an implementation overrides them.
 */
package com.renvavex.core.query.result;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.core.source.Attribute2;

/**
 * 包含简单的key-value值
 */
public interface ValueRecord extends Attribute2 {

	@Override
	public Object getValue();

	@Override
	default String serialize() {
		throw new UnsupportedOperationException();
	}

	@Override
	default void deserialize(JSONObject serialJson) {
		throw new UnsupportedOperationException();
	}
	
}

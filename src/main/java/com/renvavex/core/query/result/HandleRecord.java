/*
 * Attribute that carries an access-mode handle. By default, serialize and deserialize both throw
 * UnsupportedOperationException, so JSON round trips work only where an implementation overrides
 * them.
 */
package com.renvavex.core.query.result;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.source.Attribute2;

public interface HandleRecord extends Attribute2 {
	
	public AccessMode getHandle();

	@Override
	default String serialize() {
		throw new UnsupportedOperationException();
	}

	@Override
	default void deserialize(JSONObject serialJson) {
		throw new UnsupportedOperationException();
	}

}

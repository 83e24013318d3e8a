/*
 * A read contract for a record identified by a model code and a record code, giving its items by
 * key, a tree view and JSON. The serialize and deserialize defaults throw
 * UnsupportedOperationException unless they are overridden.
 */
package com.renvavex.core.source;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.FGSerializable;

import java.util.Collection;

public interface RecordBase<T extends BaseAttribute> extends FGSerializable {

	public String getModelCode();

	
	
	public String getRecordCode();

	public Collection<T> getItems();

	public T getItem(String key);

	public RecordTree<T> asTree();

	public String toJson();
	
	
	@Override
	default String serialize() {
		throw new UnsupportedOperationException();
	}

	@Override
	default void deserialize(JSONObject serialJson) {
		throw new UnsupportedOperationException();
	}
}

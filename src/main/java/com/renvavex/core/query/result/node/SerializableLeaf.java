/*
 * Leaf of Attribute2 values that turns itself into JSON and back. serialize writes a version
 * marker VS, the model code as n, the record code as c and each item as an element of v via
 * ValueSerializer. deserialize reads n, c and v back into this object.
 */
package com.renvavex.core.query.result.node;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.FGSerializable;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.query.result.CompositeHandle;
import com.renvavex.core.serial.ValueSerializer;
import com.renvavex.core.source.Attribute2;

import java.util.ArrayList;
import java.util.Collection;

public final class SerializableLeaf extends AbstractLeaf<Attribute2> implements FGSerializable, CompositeHandle<Attribute2>, com.renvavex.core.source.AttributeRecord {

	/**
	 * Leaves both codes null for deserialize to fill in.
	 */
	public SerializableLeaf(){}
	public SerializableLeaf(String modelCode, String recordCode) {
		super(modelCode, recordCode);
	}

	public SerializableLeaf(String modelCode) {
		super(modelCode, UidManager.getUID(modelCode));
	}

	@Override
	public final void addItems(Collection<Attribute2> items) {
		if (items != null) {
			items.forEach(item -> this.addItem(item));
		}
	}

	@Override
	public final String serialize() {
		JsonObjectBuilder jb = new JsonObjectBuilder();
		jb.putValue("VS", Integer.valueOf(1));
		jb.putValue("n", this.getModelCode());
		jb.putValue("c", this.getRecordCode());
		for (Attribute2 value : getItems()) {
			jb.addObjectToArray("v", ValueSerializer.valueToJson(value));
		}
		return jb.toJsonString();
	}

	@Override
	public final void deserialize(JSONObject jo) {
		if (jo == null) return;
		this.setModelCode(jo.getString("n"));
		this.setRecordCode(jo.getString("c"));
		JSONArray itemArray = jo.getJSONArray("v");
		if (itemArray != null) {
			Collection<Attribute2> items = new ArrayList<>();
			for (int i = 0; i < itemArray.size(); i++) {
				JSONObject attrInfo = itemArray.getJSONObject(i);
				items.add(ValueSerializer.fromValueJson(attrInfo));
			}
			this.addItems(items);
		}
	}

	/**
	 * Returns null when no item has exactly that name.
	 */
	@Override
	public final Object getItemValue(String targetCode, AttributeValueType type) {
		Attribute2 item = this.getItem(targetCode);
		if (item == null) {
			return null;
		}
		return item.getTypedValue(type);
	}

}

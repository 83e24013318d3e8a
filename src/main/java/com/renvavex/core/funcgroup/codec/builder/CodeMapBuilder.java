/*
 * Static helpers that write strings and FGSerializable objects into a JsonObjectBuilder, and read
 * string arrays back from fastjson. Each array writer calls the builder's add method with null
 * under the key before adding any element.
 */
package com.renvavex.core.funcgroup.codec.builder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.renvavex.carbon.common.FGSerializable;
import com.renvavex.carboncore.convert.JsonObjectBuilder;

import java.util.Collection;
import java.util.Map;

/**
 * JSON helpers for the serial forms of ops: string arrays, maps of serializable values and maps of
 * collections of serializable values.
 */
public final class CodeMapBuilder {

	private CodeMapBuilder() {
	}

	/** Writes the strings as an array under the key; a null collection writes nothing. */
	public static void addStrings(JsonObjectBuilder builder, String key, Collection<String> values) {
		if (values == null) {
			return;
		}
		// The null add comes before the loop, so it runs once per key whether or not the
		// collection has elements.
		builder.addToArray(key, null);
		for (String value : values) {
			builder.addToArray(key, value);
		}
	}

	/** Adds every element of the array to the target; a null array adds nothing. */
	public static void readStrings(JSONArray array, Collection<String> target) {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.size(); i++) {
			// Elements are appended in array order, after any that target already holds.
			target.add(array.getString(i));
		}
	}

	/**
	 * One member per entry, holding the value's serialized object (its JSON bean form when it is
	 * not FGSerializable); null values are skipped.
	 */
	public static JsonObjectBuilder serializeMap(Map<String, ?> map) {
		JsonObjectBuilder builder = new JsonObjectBuilder();
		if (map != null) {
			map.forEach((key, value) -> {
				// FGSerializable values use their own serialized form. Any other non-null value
				// goes through fastjson's toJSONString, so the builder receives a String for it.
				if (value instanceof FGSerializable) {
					builder.putJsonObject(key, ((FGSerializable) value).serialize());
				} else if (value != null) {
					builder.putJsonObject(key, JSON.toJSONString(value));
				}
			});
		}
		return builder;
	}

	/**
	 * Writes the serialized objects of the items as an array under the key; a null collection
	 * writes nothing and null items are skipped.
	 */
	public static void addSerializedItems(JsonObjectBuilder builder, String key, Collection<? extends FGSerializable> items) {
		if (items == null) {
			return;
		}
		builder.addObjectToArray(key, null);
		for (FGSerializable item : items) {
			if (item != null) {
				builder.addObjectToArray(key, item.serialize());
			}
		}
	}

	/** One array per entry, holding the serialized objects of the collection. */
	public static JsonObjectBuilder serializeCollections(Map<String, ? extends Collection<? extends FGSerializable>> map) {
		JsonObjectBuilder builder = new JsonObjectBuilder();
		if (map != null) {
			map.forEach((key, values) -> {
				// A null collection still gets the first null add for its key, unlike
				// addSerializedItems, which writes nothing for a null collection.
				builder.addObjectToArray(key, null);
				if (values != null) {
					for (FGSerializable value : values) {
						if (value != null) {
							builder.addObjectToArray(key, value.serialize());
						}
					}
				}
			});
		}
		return builder;
	}
}

package com.renvavex.ddl.util;

import java.util.HashMap;
import java.util.Map;

/** Mapping of names to replacement names */
public final class NameMapping {
	private Map<String, String> map = null;

	public NameMapping() {
		map = new HashMap<>();
	}
	/**
	 *  Putting property
	 */
	public final void put(String key, String value) {
		// A repeated key overwrites the earlier value.
		map.put(key, value);
	}
	/**
	 *  Getting property; falls back to the key when no non-empty value is mapped
	 */
	public final String get(String key) {
		String v = map.get(key);
		if (v == null || v.isEmpty()) {
			return key;
		} else {
			return v;
		}
	}
}

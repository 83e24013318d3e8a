/*
 * Assembles JSON text by hand from string pieces instead of an object model. Named members are
 * kept as ready-made "key":value fragments, and array elements are grouped per key in a map. build
 * joins all fragments first, then one "key":[...] member per array key, and wraps the lot in
 * braces. Values become text through TypeConverter, with dates, strings and byte arrays quoted and
 * escaped.
 */
package com.renvavex.carboncore.convert;

import com.renvavex.carbon.enun.AttributeValueType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON string builder.
 */
public final class JsonStringBuilder {
	
	/**
	 * Receives the comma-prefixed pieces during build; the first comma is cut off when the braces
	 * are added.
	 */
	private StringBuilder buffer = new StringBuilder();

	private List<String> fragments = new ArrayList<String>();

	/**
	 * Array elements per key, already in final textual form; HashMap gives no fixed order for the
	 * array members in the output.
	 */
	private Map<String, List<String>> arrayMap = new HashMap<String, List<String>>();

	private final String emptyValue = "";

	private void addArrayItem(String key, String item) {

		if(arrayMap.get(key)==null) {
			arrayMap.put(key, new ArrayList<String>());
		}

		// Items are stored raw, without quoting or escaping; a null item becomes an empty-string
		// entry that still takes a slot between commas.
		if(item == null) {

			arrayMap.get(key).add(emptyValue);

		}else {
			arrayMap.get(key).add(item);
		}
	}

	private void addQuotedItem(String key, String item) {

		if(arrayMap.get(key)==null) {
			arrayMap.put(key, new ArrayList<String>());
		}

		// A null item is skipped, but the key already exists, so it renders as "key":[].
		if(item != null) {
			arrayMap.get(key).add(this.formatValue(item));
		}
	}

	private void addLongItem(String key, Long item) {

		if(arrayMap.get(key)==null) {
			arrayMap.put(key, new ArrayList<String>());
		}

		if(item != null) {
			// A Long is not a date, string or byte array, so formatValue leaves it unquoted, e.g.
			// 42L gives 42.
			arrayMap.get(key).add(this.formatValue(item));
		}
	}

	private void addField(String attr, Object value) {

		StringBuilder fragment = new StringBuilder();
		// The attribute name is inserted as given, without escaping.
		fragment.append("\"").append(attr).append("\":");
		fragment.append(this.formatValue(value));
		fragments.add(fragment.toString());
	}

	private void addRawField(String attr, String jsonValue) {
		StringBuilder fragment = new StringBuilder();
		fragment.append("\"").append(attr).append("\":");
		// The value text goes in verbatim, so it must already be valid JSON.
		fragment.append(jsonValue);
		fragments.add(fragment.toString());
	}

	private void addJsonFragment(String jsonValue) {
		if(jsonValue == null || "{}".equals(jsonValue)) return ;
		// Removing the outer braces lets the object's members join this object's member list
		// directly.
		fragments.add(stripBraces(jsonValue));
	}

	private static String stripBraces(String jsonValue) {
		StringBuilder s = new StringBuilder(jsonValue);
		if(jsonValue.startsWith("{")) {
			s.delete(0, 1);
		}

		if(jsonValue.endsWith("}")) {
			s.delete(s.length() - 1, s.length());
		}
		return s.toString();
	}

	private String build() {

		fragments.forEach(f -> {
			buffer.append(",");
			buffer.append(f);
		});

		arrayMap.forEach((key, array) -> {
			StringBuilder item = new StringBuilder();
			for(String s : array) {
				item.append(",");
				item.append(s); 
			}
			StringBuilder vector = new StringBuilder();
			vector.append("\"").append(key).append("\":[");
			// substring(1) drops the comma before the first element, e.g. items a and b give
			// ",a,b" and then [a,b].
			vector.append(item.length() > 0 ? item.toString().substring(1) : "");
			vector.append("]");
			
			buffer.append(",");
			buffer.append(vector.toString());
		});

		// Example: fragment "x":1 and array k holding 1 and 2 leave the buffer as
		// ,"x":1,"k":[1,2], which becomes {"x":1,"k":[1,2]}; with nothing added the result is {}.
		return new StringBuilder().append("{").append(buffer.toString().length()>0?buffer.toString().substring(1):"").append("}").toString();
	}

	private String formatValue(Object value) {
		String str = convertToString(value);
		if (!(value instanceof Date) && !(value instanceof String)
				&& !(value instanceof byte[])) {
			return str;
		}
		StringBuilder wrapped = new StringBuilder();
		wrapped.append("\"");
		wrapped.append(escape(str));
		wrapped.append("\"");
		return wrapped.toString();
	}

	private static String convertToString(Object value) {
		return (String) TypeConverter.convert(value, AttributeValueType.STRING);
	}

	private static String escape(String str) {
		if (str == null) return null;
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
					else sb.append(c);
			}
		}
		return sb.toString();
	}
}

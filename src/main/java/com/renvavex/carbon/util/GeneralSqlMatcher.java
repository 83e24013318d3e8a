/*
 * Fills ${name} placeholders in a SQL template with the text of map values in one left-to-right
 * pass. Placeholders that have no value survive unchanged, so a template can be filled in stages.
 */
package com.renvavex.carbon.util;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the ${name} placeholders of a SQL template (table and column names) from a map.
 */
public class GeneralSqlMatcher {

	/**
	 * The name runs up to the first '}', so "${}" is not a placeholder and is left alone.
	 */
	private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

	/**
	 * Replaces every ${name} by the text of map's value for name, e.g. " ${key}.abc " with
	 * key=t1 gives " t1.abc ". A placeholder whose name is not in the map, or maps to null, is
	 * left as it is. A null template gives null; a null map leaves the template unchanged.
	 */
	public static String match(String template, Map<String, ?> values) {
		if (template == null || values == null) {
			return template;
		}
		Matcher m = PLACEHOLDER.matcher(template);
		StringBuffer sb = new StringBuffer(template.length());
		while (m.find()) {
			Object value = values.get(m.group(1));
			String replacement = value == null ? m.group() : String.valueOf(value);
			// quoteReplacement makes a value that contains '$' or '\' go in literally, instead of
			// being read as a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}

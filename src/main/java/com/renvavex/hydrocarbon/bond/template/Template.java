/*
 * Fills #{name} placeholders in a mutable text buffer from a name-to-string map: build with set
 * and append, optionally trimSeparator, then render. Rendering leaves the buffer intact, so it can
 * be repeated, and throws ParameterNotSetException at the first placeholder with no value.
 */
package com.renvavex.hydrocarbon.bond.template;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Template {

	// ---------------------------------------------------------------
	// Public macros
	public StringBuffer buffer;
	public final String placeholderPrefix = "#";
	public final String openBrace = "\\{"; //"{"
	public final String closeBrace = "\\}"; //"}"
	public Map<String, String> variables;

	public Template(String tpl) {
		variables = new HashMap<>();
		buffer = new StringBuffer(tpl);
	}

	public Template set(String name, Object value) {
		// String.valueOf turns a null value into the text "null", so a placeholder filled through
		// set is never rejected as null.
		variables.put(name, String.valueOf(value));
		return this;
	}

	public Template append(String value) {
		buffer.append(value);
		return this;
	}

	public Template trimSeparator(String name) {
		int nameLength = name.length();
		int index;
		// Strips repeated leading, then trailing, copies of the separator; e.g. ",a,b,," with ","
		// becomes "a,b".
		while ((index = buffer.indexOf(name)) == 0) {
			buffer.delete(0, nameLength);
		}

		while ((index = buffer.lastIndexOf(name)) >= 0 && index == (buffer.length() - nameLength)) {
			buffer.delete(index, index + nameLength);
		}
		return this;
	}

	public String render(boolean flag) throws ParameterNotSetException {
		// Names may hold letters, digits, underscore or $, with blanks allowed inside the braces,
		// so "#{ id }" reads variable id.
		Pattern p = Pattern.compile(placeholderPrefix + openBrace + "\\s*([\\d\\w_\\$]+)\\s*" + closeBrace);
		Matcher m = p.matcher(buffer.toString());
		String name, mapVal;
		StringBuffer newBuff = new StringBuffer();
		while (m.find()) {
			name = m.group(1);
			if (variables.containsKey(name)) {
				mapVal = variables.get(name);
				if (mapVal == null) {
					throw new ParameterNotSetException(name);
				} else {
					// quoteReplacement keeps $ and backslash in values literal instead of being
					// read as group references.
					m.appendReplacement(newBuff, Matcher.quoteReplacement(mapVal));
				}
			} else {
				throw new ParameterNotSetException(name);
			}
		}
		m.appendTail(newBuff);

		return newBuff.toString();
	}

	public String renderDefault() {
		Pattern p = Pattern.compile(placeholderPrefix + openBrace + "\\s*([\\d\\w_\\$]+)\\s*" + closeBrace);
		Matcher m = p.matcher(buffer.toString());
		String name, mapVal;
		StringBuffer newBuff = new StringBuffer();

		while (m.find()) {
			name = m.group(1);
			if (variables.containsKey(name)) {
				mapVal = variables.get(name);
				if (mapVal == null) {
					throw new ParameterNotSetException(name);
				} else {
					m.appendReplacement(newBuff, Matcher.quoteReplacement(mapVal));
				}
			} else {
				throw new ParameterNotSetException(name);
			}
		}
		m.appendTail(newBuff);

		return newBuff.toString();
	}
}

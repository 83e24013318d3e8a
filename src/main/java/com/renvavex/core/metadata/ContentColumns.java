/*
 * Builds SQL fragments for a source's content row by appending to a StringBuilder the caller owns.
 * Nothing is quoted or escaped, so sourceName and the values go into the SQL text exactly as
 * passed.
 */
package com.renvavex.core.metadata;

/**
 * Column names of a content row kept per source: the key column abp0001, the time column
 * &lt;source&gt;_ct and the content column &lt;source&gt;_c1.
 */
public final class ContentColumns {

	private ContentColumns() {
	}

	/**
	 * Example for "m": "abp0001,m_ct,m_c1".
	 */
	public static void appendContentColumns(StringBuilder sb, String sourceName) {
		// The key column name is fixed and does not take the source prefix.
		sb.append("abp0001");
		sb.append(",");
		sb.append(sourceName).append("_ct");
		sb.append(",");
		sb.append(sourceName).append("_c1");
	}

	/**
	 * Example for "m": "m_ct = v1, m_c1 = v2"; the values are appended as given (bind aliases).
	 */
	public static void appendAssignments(StringBuilder sb, String sourceName, String timeValue, String contentValue) {
		sb.append(sourceName).append("_ct = ").append(timeValue);
		sb.append(", ");
		sb.append(sourceName).append("_c1 = ").append(contentValue);
	}
}

/*
 * Common contract for objects that hand out one SQL template string.
 */
package com.renvavex.core.d.sql;

public interface SqlTemplate {

	public String getSql();
}

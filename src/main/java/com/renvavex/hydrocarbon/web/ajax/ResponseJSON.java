/*
 * Base for JSON responses; toString returns getJson, so string conversion yields the JSON text or
 * null.
 */
package com.renvavex.hydrocarbon.web.ajax;

public abstract class ResponseJSON {
	
	public abstract String getJson();

	@Override
	public String toString() {
		return getJson();
	}

}

/*
 * Names page actions; toString yields the lowercase word, such as "refresh", rather than the
 * constant name.
 */
package com.renvavex.hydrocarbon.web.ajax;

public enum PageAction {
	REFRESH("refresh"),REDIRECT("redirect"),CLOSE("close");

	private String value;

	PageAction(String value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return value;
	}
}

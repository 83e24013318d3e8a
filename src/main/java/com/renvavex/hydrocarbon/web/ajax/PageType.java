/*
 * Names page kinds; toString returns the lowercase word, "dialog" or "tab", not the constant name.
 */
package com.renvavex.hydrocarbon.web.ajax;

public enum PageType {
	
	DIALOG("dialog"),TAB("tab");

	private String type;

	PageType(String type) {
		this.type = type;
	}
	
	@Override
	public final String toString() {
		return type;
	}

}

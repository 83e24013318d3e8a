/*
 * Holds one client-facing enumeration option as a mutable bean with plain accessors and no logic.
 * Every value is text, including id and order. subOptions nests the same type, so options can form
 * a tree of any depth.
 */
package com.renvavex.hydrocarbon.bond.dto;

import java.util.Collection;

/**
 * One option of an enumeration as sent to clients; cascading options carry their children in
 * subOptions.
 */
public class EnEnumOptionItem {

	private String id;
	private String title;
	private String value;
	private String css;
	/**
	 * Kept as text; nothing here parses it as a number.
	 */
	private String order;
	/**
	 * Null unless set; the collection passed in is stored as is, without copying.
	 */
	private Collection<EnEnumOptionItem> subOptions;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCss() {
		return css;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public Collection<EnEnumOptionItem> getSubOptions() {
		return subOptions;
	}

	public void setSubOptions(Collection<EnEnumOptionItem> subOptions) {
		this.subOptions = subOptions;
	}

}

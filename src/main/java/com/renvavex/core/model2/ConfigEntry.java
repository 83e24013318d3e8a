/*
 * Holds one configuration entry as five strings: name, type, value, label and comment. Every
 * getter and setter is private, so only code inside this class can read or change these values.
 */
package com.renvavex.core.model2;

public final class ConfigEntry {
	
	private String name;
	private String type;
	private String value;
	private String label;
	private String comment;
	
	private String getName() {
		return name;
	}
	private void setName(String name) {
		this.name = name;
	}
	private String getType() {
		return type;
	}
	private void setType(String type) {
		this.type = type;
	}
	private String getValue() {
		return value;
	}
	private void setValue(String value) {
		this.value = value;
	}
	private String getLabel() {
		return label;
	}
	private void setLabel(String label) {
		this.label = label;
	}
	private String getComment() {
		return comment;
	}
	private void setComment(String comment) {
		this.comment = comment;
	}
	
}

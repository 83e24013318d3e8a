/*
 * Describes one field by its name, code, kind, owner, label, unit, format and hint. Name, code,
 * owner and label are lowercased both in the constructor and in their setters, so the getters
 * return lower case or null. Unit, format and hint are kept exactly as given.
 */
package com.renvavex.core.field.meta;

import com.renvavex.carboncore.model.ModelType;

public final class FieldInfo {

	private String name;
	private String code;
	private ModelType kind;
	private String owner;
	private String label;
	private String unit;
	private String format;
	private String hint;
	
	public FieldInfo(String name, String code, ModelType kind, 
			String owner, String label, String unit, 
			String format, String hint) {
		// A null name or owner is stored as null. Code and label must be non-null, because they
		// are lowercased or trimmed without a check.
		if (name == null) {
			this.name = null;
		} else {
			this.name = name.toLowerCase();
		}
		this.code = code.toLowerCase();
		this.kind = kind;
		if (owner != null) {
			this.owner = owner.toLowerCase();
		} else {
			this.owner = null;
		}
		// A blank label such as "  " becomes null, and "Price" is stored as "price".
		if (label.trim().equals("")) {
			this.label = null;
		} else {
			this.label = label.toLowerCase();
		}
		this.unit = unit;
		this.format = format;
		this.hint = hint;
	}
	
	public final String getHint() {
		return hint;
	}

	public final void setHint(String hint) {
		this.hint = hint;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		if (name == null) {
			this.name = null;
		} else {
			this.name = name.toLowerCase();
		}
	}

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code.toLowerCase();
	}

	public final ModelType getKind() {
		return kind;
	}

	public final void setKind(ModelType kind) {
		this.kind = kind;
	}

	public final String getOwner() {
		return owner;
	}

	public final void setOwner(String owner) {
		if (owner != null) {
			this.owner = owner.toLowerCase();
		} else {
			this.owner = null;
		}
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		if (label.trim().equals("")) {
			this.label = null;
		} else {
			this.label = label.toLowerCase();
		}
	}


	public final String getUnit() {
		return unit;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}

	public final String getFormat() {
		return format;
	}

	public final void setFormat(String format) {
		this.format = format;
	}

	/**
	 * True for six kinds: MODEL, STAT_MODEL, SQL_MODEL, QUERY_MODEL, SERVICE_MODEL and
	 * DOCUMENT_MODEL. A null kind gives false.
	 */
	public final boolean isModelType() {
		return kind == ModelType.MODEL || kind == ModelType.STAT_MODEL || kind == ModelType.SQL_MODEL || kind == ModelType.QUERY_MODEL || kind == ModelType.SERVICE_MODEL || kind == ModelType.DOCUMENT_MODEL;
	}
}

/*
 * Nineteen model-item labels with codes 1 to 19 in declaration order; getCode and getLabel return
 * the same value.
 */
package com.renvavex.core.metadata.types;

/**
 * Labels of the model metadata rows (type MetadataType.MODELITEM).
 */
public enum QueryType {
	ENUMITEM(1),
	ENUMITEMXGSON(2),
	ENUMAPPEDITABLE(3),
	BASICITEM(4),
	ITEMVALUE(5),
	MODELITEM(6),
	STATMODELITEM(7),
	CASCADE(8),
	ENUN(9),
	FILE(10),
	CALCULATED(11),
	TWOLEVEL(12),
	REFERENCE(13),
	RELATIONTYPE(14),
	ENUMMAPPING(15),
	SQLSTAT(16),
	ENENUMALIAS(17),
	RELATIONGROUP(18),
	DBINDEX(19);

	private final int code;

	QueryType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** The label written into t_cc_metadata.label: the code. */
	public int getLabel() {
		return code;
	}

	/**
	 * A linear scan over values(); codes outside 1 to 19 give null, e.g. 0 or 20.
	 */
	public static QueryType fromCode(int code) {
		for (QueryType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}

	/** The metadata type code under which these labels are stored. */
	public static MetadataType getDefault() {
		return MetadataType.MODELITEM;
	}

	/**
	 * Same result as getDefault, MODELITEM, in the same shape as AppType's.
	 */
	public static MetadataType getMetadataType() {
		return getDefault();
	}
}

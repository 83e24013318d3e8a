/*
 * Names every column kind a model item can expand to, each with three keys: a metadata number, a
 * column-name suffix and a display tag. The file kinds come in three sets of four (key, name, size
 * in KB, suffix) for the file, its icon and its thumbnail, and their suffixes start with f, fi and
 * ft respectively.
 */
package com.renvavex.carboncore.metadata;

/**
 * Kind of a column that belongs to a model item. The code is the suffix that the column name gets
 * after the item code and "_" (for example "order_pk"); the label is the Chinese tag added to the
 * item title to name the column for display.
 */
public enum MetaItemCode {
	CONMMON_VALUE(201, "", "值"),
	PRIMARY_KEY(2, "pk", "唯一编码"),
	EDIT_TIME(3, "ed", "编辑时间"),
	CREATE_TIME(4, "cd", "创建时间"),
	REF_MODEL(5, "ref", "引用模型"),
	MULTI_ENUM_VALUE(6, "mev", "多值属性"),
	SMODEL_DIMENSION_KEY(7, "sdk", "统计维度"),
	FILE_KEY(8, "fk", "文件编码"),
	FILE_NAME(9, "fn", "文件名"),
	FILE_SIZE_KB(10, "fsk", "文件大小(KB)"),
	FILE_SUFFIX(11, "fsx", "文件后缀"),
	FILE_ICON_KEY(12, "fik", "图标编码"),
	FILE_ICON_NAME(13, "fin", "图标文件名"),
	FILE_ICON_SIZE_KB(14, "fisk", "图标大小(KB)"),
	FILE_ICON_SUFFIX(15, "fisx", "图标后缀"),
	FILE_THN_KEY(16, "ftk", "缩略图编码"),
	FILE_THN_NAME(17, "ftn", "缩略图文件名"),
	FILE_THN_SIZE_KB(18, "ftsk", "缩略图大小(KB)"),
	FILE_THN_SUFFIX(19, "ftsx", "缩略图后缀");

	/**
	 * The numeric key; not to be confused with code, which is the suffix string.
	 */
	private final int value;
	private final String code;
	private final String label;

	MetaItemCode(int value, String code, String label) {
		this.value = value;
		this.code = code;
		this.label = label;
	}

	/**
	 * The column-name suffix of this kind (without the leading "_").
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Same as getCode: the column-name suffix.
	 */
	public String getSuffix() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The number used for this kind in metadata rows.
	 */
	public int getValue() {
		return value;
	}

	/**
	 * The kind with the given metadata number, or null when none has it.
	 */
	public static MetaItemCode fromCode(int value) {
		// Matches on the number only: fromCode(8) gives FILE_KEY, whose suffix is fk, and there is
		// no lookup by suffix.
		for (MetaItemCode item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}

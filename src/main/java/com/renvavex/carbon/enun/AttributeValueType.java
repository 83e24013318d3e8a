/*
 * Lists the attribute value types, each with an int code, a short name and a display name. getType
 * maps a stored code back to its constant by a linear scan over values(). isFile singles out the
 * five file types.
 */
package com.renvavex.carbon.enun;

/**
 * The value type of an attribute: how a stored value is read, converted and written.
 * Each type has an int code (as stored in the metadata), a name and a Chinese display name.
 * The names of the geometric types are the SQL type names used to write their literals.
 */
public enum AttributeValueType {
	STRING(1, "string", "字符串"),
	INT(2, "int", "整数"),
	LONG(3, "long", "长整数"),
	FLOAT(4, "float", "单精度浮点数"),
	DOUBLE(5, "double", "双精度浮点数"),
	BIGINTEGER(6, "biginteger", "大整数"),
	BIGDECIMAL(7, "bigdecimal", "高精度小数"),
	BOOLEAN(8, "boolean", "布尔"),
	DATE(9, "date", "日期"),
	DATETIME(10, "datetime", "日期时间"),
	TIMESTAMP(11, "timestamp", "时间戳"),
	TIME(12, "time", "时间"),
	DATE_STR(13, "date_str", "日期字符串"),
	DATETIME_STR(14, "datetime_str", "日期时间字符串"),
	DATETIME_HH_STR(15, "datetime_hh_str", "日期小时字符串"),
	DATETIME_MM_STR(16, "datetime_mm_str", "日期分钟字符串"),
	TIMESTAMP_STR(17, "timestamp_str", "时间戳字符串"),
	TIME_STR(18, "time_str", "时间字符串"),
	PASSWORD(19, "password", "密码"),
	LIST(20, "list", "列表"),
	BOLBS(21, "bolbs", "二进制"),
	FILE(22, "file", "文件"),
	PICTURE_FILE(23, "picture_file", "图片文件"),
	VIDEO_FILE(24, "video_file", "视频文件"),
	CHEM_STRUCTURE_FILE(25, "chem_structure_file", "化学结构文件"),
	MULTI_FILE(26, "multi_file", "多文件"),
	POINT(27, "point", "点"),
	LINE(28, "line", "直线"),
	BOX(29, "box", "矩形"),
	PATH(30, "path", "路径"),
	POLYGON(31, "polygon", "多边形"),
	CIRCLE(32, "circle", "圆");

	/**
	 * The codes run from 1 to 32 in declaration order and each is unique, so getType finds at most
	 * one match.
	 */
	private final int code;
	private final String name;
	private final String cName;

	AttributeValueType(int code, String name, String cName) {
		this.code = code;
		this.name = name;
		this.cName = cName;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getCName() {
		return cName;
	}

	/**
	 * The type with the given code, or null when no type has it.
	 */
	public static AttributeValueType getType(int code) {
		// Scans the 32 constants in order. For example, code 22 returns FILE, while code 0 or 33
		// returns null, so callers must handle a null type.
		for (AttributeValueType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}

	/**
	 * True for the types whose value is a stored file (null is no file type).
	 */
	public static boolean isFile(AttributeValueType type) {
		// This guard is needed because a switch on a null enum throws NullPointerException.
		if (type == null) {
			return false;
		}
		switch (type) {
			// These are the five types with codes 22 to 26; every other type, BOLBS included,
			// returns false.
			case FILE:
			case PICTURE_FILE:
			case VIDEO_FILE:
			case CHEM_STRUCTURE_FILE:
			case MULTI_FILE:
				return true;
			default:
				return false;
		}
	}
}

/*
 * Maps java.sql.Types codes to enum values and back. getCode gives the JDBC code, and of searches
 * values() in declaration order for the constant with that code.
 */
package com.renvavex.core.schema.column;

import java.sql.Types;

/**
 * SQL type of a column, by its JDBC type code (java.sql.Types), as reported in the DATA_TYPE column
 * of the JDBC metadata result sets.
 */
public enum ColumnType {
	BIT(Types.BIT),
	TINYINT(Types.TINYINT),
	SMALLINT(Types.SMALLINT),
	INTEGER(Types.INTEGER),
	BIGINT(Types.BIGINT),
	FLOAT(Types.FLOAT),
	REAL(Types.REAL),
	DOUBLE(Types.DOUBLE),
	NUMERIC(Types.NUMERIC),
	DECIMAL(Types.DECIMAL),
	CHAR(Types.CHAR),
	VARCHAR(Types.VARCHAR),
	LONGVARCHAR(Types.LONGVARCHAR),
	DATE(Types.DATE),
	TIME(Types.TIME),
	TIMESTAMP(Types.TIMESTAMP),
	BINARY(Types.BINARY),
	VARBINARY(Types.VARBINARY),
	LONGVARBINARY(Types.LONGVARBINARY),
	/**
	 * NULL here names the SQL type code Types.NULL, not a Java null.
	 */
	NULL(Types.NULL),
	OTHER(Types.OTHER),
	JAVA_OBJECT(Types.JAVA_OBJECT),
	DISTINCT(Types.DISTINCT),
	STRUCT(Types.STRUCT),
	ARRAY(Types.ARRAY),
	BLOB(Types.BLOB),
	CLOB(Types.CLOB),
	REF(Types.REF),
	DATALINK(Types.DATALINK),
	BOOLEAN(Types.BOOLEAN),
	ROWID(Types.ROWID),
	NCHAR(Types.NCHAR),
	NVARCHAR(Types.NVARCHAR),
	LONGNVARCHAR(Types.LONGNVARCHAR),
	NCLOB(Types.NCLOB),
	SQLXML(Types.SQLXML),
	REF_CURSOR(Types.REF_CURSOR),
	TIME_WITH_TIMEZONE(Types.TIME_WITH_TIMEZONE),
	TIMESTAMP_WITH_TIMEZONE(Types.TIMESTAMP_WITH_TIMEZONE);

	private final int code;

	ColumnType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The type of the given JDBC type code; an unknown code is refused with IllegalArgumentException.
	 */
	public static ColumnType of(int code) {
		// Each constant carries its own java.sql.Types code, so at most one can match and the scan
		// order does not change the result.
		for (ColumnType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		// Codes not listed here, such as vendor-specific type numbers that some drivers report,
		// throw instead of mapping to OTHER.
		throw new IllegalArgumentException("unknown column type code: " + code);
	}
}

/*
 * Maps the procedureColumn constants of java.sql.DatabaseMetaData to enum values and back. of
 * scans values() linearly, so each lookup costs one pass over the six constants.
 */
package com.renvavex.core.schema.column;

import java.sql.DatabaseMetaData;

/**
 * Kind of a routine column, by the code of the COLUMN_TYPE column of the JDBC procedure column
 * metadata (DatabaseMetaData.procedureColumn*): parameter in, out or in-out, result column or
 * return value.
 */
public enum ColumnCategory {
	UNKNOWN(DatabaseMetaData.procedureColumnUnknown),
	IN(DatabaseMetaData.procedureColumnIn),
	IN_OUT(DatabaseMetaData.procedureColumnInOut),
	RESULT(DatabaseMetaData.procedureColumnResult),
	OUT(DatabaseMetaData.procedureColumnOut),
	RETURN(DatabaseMetaData.procedureColumnReturn);

	private final int code;

	ColumnCategory(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The kind of the given code; an unknown code is refused with IllegalArgumentException.
	 */
	public static ColumnCategory of(int code) {
		for (ColumnCategory category : values()) {
			if (category.code == code) {
				return category;
			}
		}
		// A code outside the six constants throws rather than giving UNKNOWN; UNKNOWN comes back
		// only for procedureColumnUnknown itself.
		throw new IllegalArgumentException("unknown column kind code: " + code);
	}
}

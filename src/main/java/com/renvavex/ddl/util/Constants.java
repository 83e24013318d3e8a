/*
 * Holds one column name as a private constant and exposes it only through a static getter.
 */
package com.renvavex.ddl.util;

/**
 * Names shared by the DDL and the generated sources.
 */
public final class Constants {

	/**
	 * The column that holds a record's own code in every model table.
	 */
	private static final String ONLY_CODE = "abp0001";

	private Constants() {
	}

	public static String getOnlyCode() {
		return ONLY_CODE;
	}
}

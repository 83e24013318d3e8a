/*
 * Groups string key constants, all held as private static fields.
 */
package com.renvavex.core.metadata;

/**
 * key constants
 */
public final class ExportKeys {
	
	/**
	 * Each value is the field name with underscores dropped; for example, TWO_LEVEL_ATTRS holds
	 * "TWOLEVELATTRS". EMPTY_JSON is the one exception.
	 */
	private static String ATTRIBUTES = "ATTRIBUTES";
	private static String TWO_LEVEL_ATTRS = "TWOLEVELATTRS";
	private static String DATE_TIME = "DATETIME";
	private static String ROOT_CODE = "ROOTCODE";
	private static String ROOT_NAME = "ROOTNAME";
	private static String LEAF_CODE = "LEAFCODE";
	private static String LEAF_NAME = "LEAFNAME";
	private static String CONTENT = "CONTENT";
	/**
	 * Holds an empty JSON object literal rather than a key name.
	 */
	private static String EMPTY_JSON = "{}";
	private static String LEAF_ROWSET_KEY = "LEAFROWSETKEY";
	private static String IS_DELETE = "ISDELETE";
	private static String ROW_KEY = "ROWKEY";
	private static String TABLE_NAME = "TABLENAME";
	private static String ALL = "ALL";
	
	private static String ADD = "ADD";
	private static String REMOVE = "REMOVE";
	
	private static String ROWS = "ROWS";
	private static String CELLS = "CELLS";
	private static String BASE = "BASE";
	private static String LEAFS = "LEAFS";
	
	private static String VS = "VS";
	private static String LABEL ="LABEL";
	private static String DM_TYPE ="DMTYPE";
}

/*
 * Builds table names by wrapping a model or field code in a t_ prefix and a short suffix, and
 * appends fixed column lists and assignments to a caller's StringBuilder.
 */
package com.renvavex.core.storage;

import com.renvavex.core.metadata.MetadataFacade;

/**
 * table and column name builder
 */
public final class TableNameBuilder {

	
	private static String MODEL_CODE_KEY = "modelCode";
	private static String PRIMARY_REF_KEY = "primaryRef";
	private static String KEY_COL_KEY = "keyCol";
	private static String TABLE_NAME_KEY = "tableName";
	
	/**
	 * Example: modelCode ord gives t_ord_h1. These methods do not check for null, so a null code
	 * yields t_null_h1, while the content methods below return null instead.
	 */
	public static String headerOneTableName(String modelCode) {
		return "t_" + modelCode + "_h1";
	}
	
	public static String headerTwoTableName(String modelCode) {
		return "t_" + modelCode + "_h2";
	}
	
	public static String fieldOneTableName(String fieldCode) {
		return "t_" + fieldCode + "_f1";
	}
	
	public static String fieldTwoTableName(String fieldCode) {
		return "t_" + fieldCode + "_f2";
	}
	
	public static String fieldThreeTableName(String fieldCode) {
		return "t_" + fieldCode + "_f3";
	}

	public static String detailOneTableName(String modelCode) {
		return "t_" + modelCode + "_d1";
	}
	
	public static String contentOneTableName(String modelCode) {
		if(modelCode == null){
			return null;
		}
		return "t_" + modelCode + "_c1";
	}
	
	public static String contentTwoTableName(String modelCode) {
		if(modelCode == null){
			return null;
		}
		return "t_" + modelCode + "_c2";
	}
	
	public static void appendDetailColumns(StringBuilder sb, String modelCode) {
		// Example for code m: the item primary key name from MetadataFacade, then two spaces and a
		// comma, then m_dt,m_d1,m_d2.
		sb.append(MetadataFacade.newFacade().getItemPkName(modelCode)).append("  ,")
		  .append(modelCode).append("_dt")
		  .append(",")
		  .append(modelCode).append("_d1")
		  .append(",")
		  .append(modelCode).append("_d2");
	}

	public static void appendContentColumns(StringBuilder sb, String modelCode) {
		sb.append("abp0001")
		  .append(",")
		  .append(modelCode).append("_ct")
		  .append(",")
		  .append(modelCode).append("_c1");
	}

	/**
	 * Both value arguments are inserted as given and unquoted: code m with values a and b writes
	 * m_ct = a, m_c1 = b.
	 */
	public static void appendAssignments(StringBuilder sb, String modelCode, String abp0001, String cast2String) {
		sb.append(modelCode).append("_ct")
		  .append(" = ")
		  .append(abp0001)
		  .append(", ")
		  .append(modelCode).append("_c1")
		  .append(" = ")
		  .append(cast2String);
	}
}

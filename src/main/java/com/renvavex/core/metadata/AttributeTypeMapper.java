/*
 * Translates a storage DataType into the AttributeValueType used for attribute values through one
 * static switch. Most constants map to the same-named value; BLOB, TEXT and any constant without
 * its own case fall back to STRING, and a null type yields null.
 */
package com.renvavex.core.metadata;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.metadata.DataType;

/**
 * maps data types to attribute value types
 */
public class AttributeTypeMapper {
	
	private static String ID_COLUMN = "id";
	private static String QUOTED_ID = "\"id\"";
	private static String DATA_STATUS_COLUMN = "data_status";
	private static String USERGROUP_ID_COLUMN = "usergroup_id";
	
	private static String ABP_CODE_1 = "abp0001";
	private static String ABP_CODE_2 = "abp0001";
	
	private static String ABC_CODE_1 = "abc0912";
	private static String ABC_CODE_2 = "abc0913";
	
	private static String ABC_CODE_3 = "abc0914";
	
	public static AttributeValueType toAttributeValueType(DataType type) {
		// This guard is needed because switching on a null enum throws NullPointerException.
		if(type == null) {
			return null;
		}
		
		switch (type) {
		case DECIMAL:
			return AttributeValueType.BIGDECIMAL;
		// Binary BLOB content is exposed as STRING, the same target that TEXT and STRING get.
		case BLOB:
			return AttributeValueType.STRING;
		case BOOLEAN:
			return AttributeValueType.BOOLEAN;
		case BOX:
			return AttributeValueType.BOX;
		case CIRCLE:
			return AttributeValueType.CIRCLE;
		case DATE:
			return AttributeValueType.DATE;
		case DATETIME:
			return AttributeValueType.DATETIME;
		case DOUBLE:
			return AttributeValueType.DOUBLE;
		case FLOAT:
			return AttributeValueType.FLOAT;
		case INT:
			return AttributeValueType.INT;
		case LINE:
			return AttributeValueType.LINE;
		case LONG:
			return AttributeValueType.LONG;
		case PASSWORD:
			return AttributeValueType.PASSWORD;
		case PATH:
			return AttributeValueType.PATH;
		case POINT:
			return AttributeValueType.POINT;
		case POLYGON:
			return AttributeValueType.POLYGON;
		case STRING:
			return AttributeValueType.STRING;
		case TEXT:
			return AttributeValueType.STRING;
		case TIME:
			return AttributeValueType.TIME;
		case TIMESTAMP:
			return AttributeValueType.TIMESTAMP;
		// Any DataType constant with no case above becomes STRING rather than null, so only a null
		// input gives a null result.
		default:
			return AttributeValueType.STRING;
		}
	}
	

}

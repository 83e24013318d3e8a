/*
 * Kinds of metadata record, each tied to a fixed integer code that fromCode maps back to its
 * constant.
 */
package com.renvavex.ddl.metadata;

public enum DDMetadataType {
	/**
	 * 模型
	 */
	MODEL(1),
	MIRDB(2),
	RELA(3),
	RELAGROUP(4),
	MODELITEM(5),
	CASENUMITEM(6),
	RDBINDEX(7),
	RDBINDEXITEM(8);

	private int code;
	
	private DDMetadataType(int code){
		this.code = code;
	}
	
	/**
	 * Codes 1 to 8 return the constants in declaration order; any other code, such as 0 or 9,
	 * returns null.
	 */
	public static DDMetadataType fromCode(int code){
		switch(code){
		case 1: {
			return MODEL;
		}
		case 2: {
			return MIRDB;
		}
		case 3: {
			return RELA;
		}
		case 4: {
			return RELAGROUP;
		}
		case 5: {
			return MODELITEM;
		}
		case 6: {
			return CASENUMITEM;
		}
		case 7: {
			return RDBINDEX;
		}
		case 8: {
			return RDBINDEXITEM;
		}
		default: {
			return null;
		}
		}
	}
	
	public final int getCode(){
		return this.code;
	}

	private void setCode(int code) {
		this.code = code;
	}
}

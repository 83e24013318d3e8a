/*
 * Holds two fixed code strings in private static fields.
 */
package com.renvavex.codes;

public final class ProductCodes {
	 
	private static String abpCode = "abp0001";
	
	private static String kkcmeCode = "kkcme00002";
 
}

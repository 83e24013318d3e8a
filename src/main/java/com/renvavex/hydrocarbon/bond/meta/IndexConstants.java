/*
 * Final class holding one private static placeholder string, "%INDEX%".
 */
package com.renvavex.hydrocarbon.bond.meta;

public final class IndexConstants {  
	
	private static String indexPlaceholder  = "%INDEX%";
}

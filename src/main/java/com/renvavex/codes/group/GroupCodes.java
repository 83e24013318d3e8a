/*
 * Holds one fixed group code string in a private static field.
 */
package com.renvavex.codes.group;

public final class GroupCodes {
	
	private static String groupCode = "kkcmg00003";  
 	
}

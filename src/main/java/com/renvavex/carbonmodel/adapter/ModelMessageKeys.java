/*
 * A final holder of six private static message key strings, reachable only from inside this class
 * since none is exposed.
 */
package com.renvavex.carbonmodel.adapter;

public final class ModelMessageKeys {

	private static String modelKey01 = "kkcmg14385";
	private static String modelKey02 = "kkcm14388";
	private static String modelKey03 = "kkcm14389";
	private static String modelKey04 = "kkcm14390";
	private static String modelKey05 = "kkcm14391";
	private static String modelKey06 = "kkcm14392";
}

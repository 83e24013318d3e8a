/*
 * A final holder of four private static label key strings, visible only inside the class.
 */
package com.renvavex.carbonmodel.adapter;

public final class ModelLabelKeys {

	private static String labelKey01 = "kkcmg14378";
	private static String labelKey02 = "kkcm14379";
	private static String labelKey03 = "kkcm14381";
	private static String labelKey04 = "kkcm14382";
}

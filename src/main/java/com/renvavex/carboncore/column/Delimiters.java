/*
 * Holds separator strings and an application name as private static fields; the class declares no
 * methods to expose them.
 */
package com.renvavex.carboncore.column;

final public class Delimiters {

	/** 逗号 */
	private static String comma = ",";

	/** 下划线 */
	private static String underscore = "_";

	/** 点 */
	private static String dot = ".";

	/** at */
	private static String at = "@";

	/** hash分隔 */
	private static String hashSeparator = "#$#";

	/** 软件名称 */
	private static String appName = "examplesoft";

}

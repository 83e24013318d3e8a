/*
 * Holds private name parts for generated artifacts: class-name suffixes, base file names and file
 * extensions.
 */
package com.renvavex.ddl.util;

public final class NameConstants {
	/**
	 * NameUtil builds class names with the same Item and BNB suffixes, written there as literals.
	 */
	private static String itemSuffix = "Item";
	private static String bnbSuffix = "BNB";
	private static String relationTypeSuffix = "RelationType";

	private static String javaExt = ".java";
	private static String applicationName = "application";
	private static String userTestName = "UserTest";
	private static String pomName = "pom";
	private static String logbackName = "logback";
	private static String kmoduleName = "kmodule";


	private static String xmlExt = ".xml";
	private static String drlExt = ".drl";
	private static String projectExt = ".project";
	private static String propertiesExt = ".properties";
	private static String ymlExt = ".yml";
	
	

}

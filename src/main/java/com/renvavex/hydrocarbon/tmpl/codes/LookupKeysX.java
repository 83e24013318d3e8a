/*
 * Three key strings kept in private static fields, none exposed by an accessor.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class LookupKeysX {

  private static String firstKey = "hgvb6099";
  private static String secondKey = "hgvb6100";
  private static String thirdKey = "hgvb6101";
}

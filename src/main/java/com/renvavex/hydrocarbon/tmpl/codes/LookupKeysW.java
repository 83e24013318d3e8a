/*
 * Holds three key strings in private static fields, with no accessors.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class LookupKeysW {

  private static String firstKey = "hgvb6063";
  private static String secondKey = "hgvb6068";
  private static String thirdKey = "hgvb6069";
}

/*
 * Holds three key strings in private static fields, with no accessors.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class LookupKeysT {

  private static String firstKey = "hgvb5590";
  private static String secondKey = "hgvb5591";
  private static String thirdKey = "hgvb5592";
}

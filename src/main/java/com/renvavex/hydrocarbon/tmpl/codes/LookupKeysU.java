/*
 * Holds four key strings in private static fields, with no accessors.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class LookupKeysU {

  private static String firstKey = "hgvb5468";
  private static String secondKey = "hgvb5469";
  private static String thirdKey = "hgvb5470";
  private static String fourthKey = "hgvb5471";
}

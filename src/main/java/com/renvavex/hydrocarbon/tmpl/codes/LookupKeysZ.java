/*
 * Holds six key strings with consecutive values in private static fields of a final class, with no
 * accessors.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class LookupKeysZ {

  private static String firstKey = "hgvb6775";
  private static String secondKey = "hgvb6776";
  private static String thirdKey = "hgvb6777";
  private static String fourthKey = "hgvb6778";
  private static String fifthKey = "hgvb6779";
  private static String sixthKey = "hgvb6780";
}

/*
 * Holds nine key strings in private static fields with no accessors. The first seven values are
 * consecutive, and the last two form a second consecutive pair.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class LookupKeysV {

  private static String firstKey = "hgvb5641";
  private static String secondKey = "hgvb5642";
  private static String thirdKey = "hgvb5643";
  private static String fourthKey = "hgvb5644";
  private static String fifthKey = "hgvb5645";
  private static String sixthKey = "hgvb5646";
  private static String seventhKey = "hgvb5647";
  private static String eighthKey = "hgvb5655";
  private static String ninthKey = "hgvb5656";
}

/*
 * Holds eighteen key strings, keyA through keyR, in private static fields with no accessors. Blank
 * lines split them into five groups: twelve fields from keyA to keyL, three from keyM to keyO,
 * then keyP, keyQ and keyR each on its own.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class LookupKeysY {

  private static String keyA = "hgvb5255";
  private static String keyB = "hgvb5256";
  private static String keyC = "hgvb5257";
  private static String keyD = "hgvb5258";
  private static String keyE = "hgvb5259";
  private static String keyF = "hgvb5261";
  private static String keyG = "hgvb5262";
  private static String keyH = "hgvb5263";
  private static String keyI = "hgvb5264";
  private static String keyJ = "hgvb5265";
  private static String keyK = "hgvb5266";
  private static String keyL = "hgvb5579";

  private static String keyM = "hgvb6170";
  private static String keyN = "hgvb6171";
  private static String keyO = "hgvb6172";

  private static String keyP = "hgvb6274";

  private static String keyQ = "hgvb6533";

  private static String keyR = "hgvb6928";


}

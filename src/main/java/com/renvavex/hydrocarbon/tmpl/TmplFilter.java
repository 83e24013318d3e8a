/*
 * Holds up to three optional keys that act as a conjunctive filter over a set of token keys.
 * Setters fill the keys and matches tests a set against them, while equals and hashCode let
 * filters be compared slot by slot or used as map keys.
 */
package com.renvavex.hydrocarbon.tmpl;

import java.util.Set;

/**
 * Up to three keys; a key set matches when it contains every key that is set.
 */
public final class TmplFilter {
  
  private String firstKey = null;
  private String secondKey = null;
  private String thirdKey = null;

  private String getFirstKey() {
    return firstKey;
  }
  
  public final void setFirstKey(final String firstKey) {
    this.firstKey = firstKey;
  }
  
  private String getSecondKey() {
    return secondKey;
  }
  
  public final void setSecondKey(final String secondKey) {
    this.secondKey = secondKey;
  }
  
  private String getThirdKey() {
    return thirdKey;
  }
  
  public final void setThirdKey(final String thirdKey) {
    this.thirdKey = thirdKey;
  }
    
  @Override
  public final int hashCode() {
    // Null keys append as the text "null", so first "a" with the others unset hashes "anullnull";
    // equal filters always build the same string.
    return new StringBuilder().append(firstKey).append(secondKey).append(thirdKey)
      .toString().hashCode();
  }
  
  @Override
  public final boolean equals(final Object obj) {
    if (obj == null || !(obj instanceof TmplFilter)) {
      return false;
    }
    TmplFilter tf = (TmplFilter) obj;
    // Each slot is equal only when both are null or both hold equal strings.
    if (!(this.firstKey == null)) {
      if (!this.firstKey.equals(tf.firstKey)) {
        return false;
      } 
    } else if (!(tf.firstKey == null)) {
      return false;
    }
    if (!(this.secondKey == null)) {
      if (!this.secondKey.equals(tf.secondKey)) {
        return false;
      }
    } else if (!(tf.secondKey == null)) {
      return false;
    }
    if (!(this.thirdKey == null)) {
      if (!this.thirdKey.equals(tf.thirdKey)) {
        return false;
      }
    } else if (!(tf.thirdKey == null)) {
      return false;
    }
    return true;
  }
  
  public final boolean matches(final Set<String> tokenKeys) {
    // A filter with no key set matches anything, even a null set.
    if (this.firstKey == null && this.secondKey == null && this.thirdKey == null) {
      return true;
    }
    if (tokenKeys == null || tokenKeys.isEmpty()) {
      return false;
    }
    // Every set key must be present, so first "x" and third "z" match {x, y, z} but not {x}.
    if (this.firstKey != null && 
        !tokenKeys.contains(this.firstKey)) {
      return false;
    }
    if (this.secondKey != null && 
        !tokenKeys.contains(this.secondKey)) {
      return false;
    }
    if (this.thirdKey != null && 
        !tokenKeys.contains(this.thirdKey)) {
      return false;
    }
    return true;
  }
  
}

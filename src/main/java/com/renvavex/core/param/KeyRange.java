/*
 * Final holder for a string key with BigInteger begin and end bounds; all of its getters and
 * setters are private.
 */
package com.renvavex.core.param;

import java.math.BigInteger;

public final class KeyRange {

    private String key;

    /**
     * The bounds are BigInteger, so begin and end are not limited to the range of long.
     */
    private BigInteger begin;

    private BigInteger end;

    private String getKey() {
        return key;
    }

    private void setKey(String key) {
        this.key = key;
    }

    private BigInteger getBegin() {
        return begin;
    }

    private void setBegin(BigInteger begin) {
        this.begin = begin;
    }

    private BigInteger getEnd() {
        return end;
    }

    private void setEnd(BigInteger end) {
        this.end = end;
    }
}

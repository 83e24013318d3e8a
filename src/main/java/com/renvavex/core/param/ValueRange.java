/*
 * Deprecated final holder for a field name, a format string and BigInteger begin and end bounds;
 * every getter and setter is private.
 */
package com.renvavex.core.param;

import java.math.BigInteger;

@Deprecated
public final class ValueRange {

    private String field;

    /**
     * The format is only stored as given; nothing in this class parses it or applies it to begin
     * or end.
     */
    private String format;

    private BigInteger begin;

    private BigInteger end;

    private String getField() {
        return field;
    }

    private void setField(String field) {
        this.field = field;
    }

    private String getFormat() {
        return format;
    }

    private void setFormat(String format) {
        this.format = format;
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

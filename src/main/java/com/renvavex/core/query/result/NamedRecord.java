/*
 * Id value with an extra text label. Equality and hashing come from IdValue, so the label plays no
 * part in them.
 */
package com.renvavex.core.query.result;

public final class NamedRecord extends ShortIdValue {

    private String text;

    private NamedRecord(String text, String value) {
        super(value);
        this.text = text;
    }

    private String getText() {

        return text;
    }

}

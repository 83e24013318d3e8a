/*
 * IdValue subtype with the same equality rules, in which only the String constructor is public.
 */
package com.renvavex.core.query.result;

public class ShortIdValue extends IdValue {

    private ShortIdValue(Integer value) {
        super(value);
    }

    public ShortIdValue(String value) {
        super(value);
    }

}

/*
 * Converts a single value to display text; nullFormatter returns no formatter at all.
 */
package com.renvavex.hydrocarbon.bond.field.format;

public interface ValueFormatter {
    static ValueFormatter nullFormatter() {
        return null;
    }

    String format(Object value);

}

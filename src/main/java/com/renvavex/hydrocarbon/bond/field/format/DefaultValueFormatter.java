/*
 * Singleton fallback formatter. Dates become "yyyy-MM-dd HH:mm:ss" text, floats and doubles use
 * String.valueOf, and everything else goes through ValueConverter.toText.
 */
package com.renvavex.hydrocarbon.bond.field.format;

import com.renvavex.hydrocarbon.bond.sheetcopy.ValueConverter;

import java.text.DecimalFormat;
import java.util.Date;

public final class DefaultValueFormatter implements ValueFormatter {
    private DateFormatter dateFormatter   = new DateFormatter("yyyy-MM-dd HH:mm:ss");
    private DecimalFormat decimalFormat   = new DecimalFormat("0.00");
    private static DefaultValueFormatter instance = new DefaultValueFormatter();
    private DefaultValueFormatter() {
    }

    public static DefaultValueFormatter getInstance() {
        return instance;
    }

    @Override
    public final String format(Object value) {
        if ((value instanceof Date)) {
            return dateFormatter.format(value);
        }

        // String.valueOf keeps Java's default rendering, so very large or very small doubles can
        // come out in exponent form such as 1.0E10.
        if ((value instanceof Float) || (value instanceof Double)) {
            return String.valueOf(value);
        }

        return ValueConverter.toText(value);
    }
}

/*
 * Turns a number's String.valueOf text into plain decimal notation when that text contains an
 * exponent.
 */
package com.renvavex.hydrocarbon.bond.field.format;

import java.math.BigDecimal;
import java.text.NumberFormat;

public final class PlainNumberFormatter implements ValueFormatter {

    private NumberFormat numberFormat;

    @Override
    public final String format(Object value) {
        final String result       = String.valueOf(value);
        // Example: 1.0E10 becomes 10000000000 through BigDecimal; text without e or E is returned
        // unchanged.
        final boolean isScientific = result.contains("e") || result.contains("E");

        if (isScientific) {
            final BigDecimal bigDecimal = new BigDecimal(result);

            return bigDecimal.toPlainString();
        }
        
        return result;
    }

}

/*
 * Chooses a ValueFormatter from a value's runtime class and its attribute type, sharing static
 * instances for files and dates.
 */
package com.renvavex.hydrocarbon.bond.field.format;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.hydrocarbon.bond.dto.EntityFile;

import java.util.Date;

public final class FormatterFactory {
    private static ValueFormatter entityFileFormatter = new EntityFileFormatter();
    private static ValueFormatter dateTimeFormatter = new DateFormatter("yyyy-MM-dd HH:mm:ss");
    private static ValueFormatter timestampFormatter = new DateFormatter("yyyy-MM-dd HH:mm:ss.SSS");
    private static ValueFormatter dateFormatter = new DateFormatter("yyyy-MM-dd");
    private static ValueFormatter cachedFormatter;

    static {
        new DateFormatter("yyyy-MM");
    }

    public FormatterFactory() {
    }

    /**
     * Checks run in order. EntityFile wins whatever the type. With a non-null fieldType, a Date
     * gets seconds for DATETIME, milliseconds for TIMESTAMP and date-only otherwise, and a Float
     * or Double gets a new PlainNumberFormatter. Everything else, or any value when fieldType is
     * null, falls to DefaultValueFormatter, so a Date with a null type prints with seconds.
     */
    public static ValueFormatter formatterFor(Object value, AttributeValueType fieldType) {
        if ((value instanceof EntityFile)) {
            return entityFileFormatter;
        }

        if (null != fieldType) {
            if ((value instanceof Date)) {
                if (AttributeValueType.DATETIME.equals(fieldType)) {
                    return dateTimeFormatter;
                }
                if (AttributeValueType.TIMESTAMP.equals(fieldType)) {
                    return timestampFormatter;
                }
                return dateFormatter;
            }

            if ((value instanceof Float) || (value instanceof Double)) {
                return new PlainNumberFormatter();
            }
        }

        return DefaultValueFormatter.getInstance();
    }

}

/*
 * Wraps one item value and converts it on demand; implementations supply only the name and the two
 * value accessors. Every numeric getter goes through the static toNumber, which turns the value
 * into a BigDecimal before narrowing it. All number types therefore share one parsing and failure
 * path, while booleans and dates have their own readers.
 */
package com.renvavex.carbon.record;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One item value of a record. The typed getters convert the value: a null value gives null
 * (or 0 / false for the primitive getters), a value that cannot be converted throws
 * {@link IllegalArgumentException}.
 */
public interface FGAttribute {

    /**
     * @return the item code
     */
    String getName();

    /**
     * @return the value as stored
     */
    Object getValue();

    /**
     * @return the value in the java type of the item's value type
     */
    Object getInherentTypeValue();

    /**
     * Dates are formatted to the second in the default time zone, dropping milliseconds.
     * BigDecimal uses plain notation, so 1E+3 gives 1000.
     */
    default String getString() {
        Object value = getValue();
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    /**
     * intValue narrows silently: 3.9 gives 3, and 2147483648 wraps to -2147483648.
     */
    default Integer getInteger() {
        BigDecimal number = toNumber(getValue());
        return number == null ? null : Integer.valueOf(number.intValue());
    }

    /**
     * A missing value and a stored 0 both give 0 here; use getInteger to tell them apart.
     */
    default int getIntValue() {
        Integer value = getInteger();
        return value == null ? 0 : value.intValue();
    }

    default Long getLong() {
        BigDecimal number = toNumber(getValue());
        return number == null ? null : Long.valueOf(number.longValue());
    }

    default long getLongValue() {
        Long value = getLong();
        return value == null ? 0L : value.longValue();
    }

    default Float getFloat() {
        BigDecimal number = toNumber(getValue());
        return number == null ? null : Float.valueOf(number.floatValue());
    }

    default float getFloatValue() {
        Float value = getFloat();
        return value == null ? 0f : value.floatValue();
    }

    default Double getDouble() {
        BigDecimal number = toNumber(getValue());
        return number == null ? null : Double.valueOf(number.doubleValue());
    }

    default double getDoubleValue() {
        Double value = getDouble();
        return value == null ? 0d : value.doubleValue();
    }

    default Boolean getBoolean() {
        Object value = getValue();
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Only the int part counts, so 0.5 gives false, as does the long 4294967296, whose int
        // part is 0.
        if (value instanceof Number) {
            return Boolean.valueOf(((Number) value).intValue() != 0);
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        // Other non-blank text gives false rather than throwing. true, y and yes match in any
        // case; 1 and the listed word match exactly.
        return Boolean.valueOf("true".equalsIgnoreCase(text) || "1".equals(text) || "是".equals(text)
                || "y".equalsIgnoreCase(text) || "yes".equalsIgnoreCase(text));
    }

    default boolean getBooleanValue() {
        Boolean value = getBoolean();
        return value != null && value.booleanValue();
    }

    default Date getDate() {
        Object value = getValue();
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        // A number is taken as epoch milliseconds truncated to a long, so 1.9 gives 1.
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        // Nine or more digits, with an optional minus, count as epoch milliseconds; shorter digit
        // runs go on to the patterns.
        if (text.matches("-?\\d{9,}")) {
            return new Date(Long.parseLong(text));
        }
        // Longer patterns come first because parse accepts text whose start matches. Trying
        // yyyy-MM-dd first would read a full date-time and silently drop its time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
                "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
            // rolling them over.
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        throw new IllegalArgumentException("Not a date: " + text + " (" + getName() + ")");
    }

    /**
     * toBigInteger drops the fraction toward zero: 2.7 gives 2 and -2.7 gives -2.
     */
    default BigInteger getBigInteger() {
        BigDecimal number = toNumber(getValue());
        return number == null ? null : number.toBigInteger();
    }

    default BigDecimal getBigDecimal() {
        return toNumber(getValue());
    }

    /**
     * Numbers, booleans (1/0), dates (milliseconds) and numeric text become a BigDecimal; null and
     * blank text become null.
     */
    static BigDecimal toNumber(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof BigInteger) {
            return new BigDecimal((BigInteger) value);
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return BigDecimal.valueOf(((Number) value).longValue());
        }
        // Other numbers go through their text, so a Float 0.1f becomes 0.1 rather than its binary
        // expansion. NaN or Infinity makes the constructor throw NumberFormatException, itself an
        // IllegalArgumentException.
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        if (value instanceof Date) {
            return BigDecimal.valueOf(((Date) value).getTime());
        }
        // Anything else is read through its trimmed toString: " 12 " gives 12, and "1e3" gives
        // 1E+3.
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a number: " + text, e);
        }
    }
}

/*
 * Builds JSON text from a list of string fragments: putField formats a key and value into a
 * "key":value fragment, addItem adds a ready fragment, and toJsonObject or toKeyedArray joins the
 * fragments with commas inside braces or as a keyed array. Both join methods append into the same
 * buffer field, which is never cleared, so a second call repeats the fragments. Every member is
 * private.
 */
package com.renvavex.carboncore.support;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 不要执行多次tojson
 */
public final class JsonBuilder {

    private StringBuilder buffer = new StringBuilder();

    private List<String> items = new ArrayList<>();

    private String toJsonObject () {
        items.forEach(item -> {
            buffer.append(",");
            buffer.append(item);
        });
        // substring(1) drops the leading comma, so fragments "a":1 and "b":2 give {"a":1,"b":2};
        // with no fragments the empty buffer makes substring(1) throw
        // StringIndexOutOfBoundsException.
        return new StringBuilder("{").append(buffer.toString().substring(1)).append("}").toString();
    }

    private String toKeyedArray(String key) {
        items.forEach(item -> {
            buffer.append(",");
            buffer.append(item);
        });
        return new StringBuilder("\"").append(key).append("\":[").append(buffer.toString().substring(1)).append("]").toString();
    }

    private void addItem(String item) {
        this.items.add(item);
    }

    private void putField(String key, Object value) {
        this.items.add(new StringBuilder("\"").append(key).append("\":").append(formatValue(value)).toString());
    }

    /**
     * Quotes and escapes strings and dates; other values use toString unquoted, and a null value
     * comes back null, which StringBuilder.append writes as the literal null.
     */
    private String formatValue(Object value) {
        String formattedObj = stringify(value);

        if (value instanceof java.util.Date || value instanceof String) {
            return new StringBuilder().append("\"").append(escape(formattedObj)).append("\"").toString();
        }

        return formattedObj;
    }

    /**
     * Backslash-escapes quotes and backslashes and writes each control character below 0x20 as a
     * six-character unicode escape with four hex digits.
     */
    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private String stringify(Object value) {
        if (value == null) {
            return null;
        }

        if (value instanceof java.util.Date) {
            return formatDate((java.util.Date) value);
        }

        return value.toString();
    }

    private static String formatDate(Date date) {
        // Dates keep only year, month and day in the default time zone; a formatter is created per
        // call, so no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
}

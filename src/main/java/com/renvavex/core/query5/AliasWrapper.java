/*
 * Builds SQL text that wraps a fragment in parentheses and gives it an alias, for either a String
 * or a StringBuilder fragment.
 */
package com.renvavex.core.query5;

public final class AliasWrapper {
    private static String label;

    /** Appends the text surrounded by single spaces. */
    private static void appendPadded(String text, StringBuilder builder) {
        builder.append(" ");
        builder.append(text);
        builder.append(" ");
    }

    /**
     * For fragment "select 1" and alias t the result is " ( select 1 ) as  t ", with two spaces
     * before the alias because each padded piece brings its own.
     */
    private static String wrapAs(String fragment, String alias) {
        StringBuilder source = new StringBuilder(fragment);
        StringBuilder builder = new StringBuilder();
        appendPadded("(", builder);
        builder.append(source);
        appendPadded(") as", builder);
        appendPadded(alias, builder);
        return builder.toString();
    }

    /**
     * The fragment's content is appended into a new builder, so the given builder is left
     * unchanged.
     */
    private static StringBuilder wrapAs(StringBuilder fragment, String alias) {
        StringBuilder builder = new StringBuilder();
        appendPadded("(", builder);
        builder.append(fragment);
        appendPadded(") as", builder);
        appendPadded(alias, builder);
        return builder;
    }
}

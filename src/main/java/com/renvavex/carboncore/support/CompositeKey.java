/*
 * Key of two strings, first and second, that compares both parts ignoring case, for use in
 * hash-based collections. hashCode folds each part to lower case and concatenates them, so keys
 * that equals accepts get the same hash; a null part is appended as the text "null". The public
 * constructor leaves both parts null, and the other constructor and setters are private.
 */
package com.renvavex.carboncore.support;

import java.util.Locale;

public final class CompositeKey {

    public CompositeKey() {
    }

    private CompositeKey(String first) {
        this.first = first;
    }

    private String first;

    private String second;

    private String getFirst() {
        return this.first;
    }

    private void setFirst(String first) {
        this.first = first;
    }

    private String getSecond() {
        return this.second;
    }

    private void setSecond(String second) {
        this.second = second;
    }

    @Override
    public final int hashCode() {
        StringBuilder s = new StringBuilder();
        // Upper- then lower-casing with Locale.ROOT folds case independently of the default
        // locale, so ("Ab", "x") and ("aB", "X") both hash the string "abx".
        s.append(this.first == null ? null : this.first.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT));
        s.append(this.second == null ? null : this.second.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT));
        return s.toString().hashCode();
    }


    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (obj instanceof CompositeKey) {
            CompositeKey other = (CompositeKey) obj;

            // A key with a null first equals only itself, through the identity check above.
            if (other.first == null) {
                return false;
            }

            // When this key has no second, the other key must have none either, and first is
            // compared ignoring case.
            if (this.second == null && other.second == null && other.first.equalsIgnoreCase(this.first)) {
                return true;
            }

            // With this second set, a null other second fails because equalsIgnoreCase(null) is
            // false.
            if (this.second != null && other.first.equalsIgnoreCase(this.first) && this.second.equalsIgnoreCase(other.second)) {
                return true;
            }
        }

        return false;
    }
}

/*
 * Lookup key that pairs an optional name with an integer code. Names compare without regard to
 * case, and codes must be equal or both null. hashCode folds the name's case in the same way, so
 * keys that are equal also hash alike.
 */
package com.renvavex.core.query.result;

/**
 * 作为查找Label的key
 */
public final class LabelKey {

    private String name;

    private Integer code;

    private LabelKey(String name, Integer value) {

        this.name = name;
        this.code = value;
    }

    /**
     * A code-only key leaves its name null and rejects a null code with a RuntimeException.
     */
    private LabelKey(Integer code) {

        if (code == null) {
            throw new RuntimeException("没有name，Label code 又是 null，想干啥？");
        }

        this.code = code;
    }

    private String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    private Integer getCode() {
        return code;
    }

    private void setCode(Integer code) {
        this.code = code;
    }

    @Override
    public final int hashCode() {

        // Example: name "Ab" with code 3 hashes the string "ab_3"; a null name gives "null_3", and
        // a null code gives "ab_null".
        return new StringBuilder().append(foldCase(name)).append("_").append(code).toString().hashCode();
    }

    private static String foldCase(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        // Applying upper case and then lower case to each code point sends names that
        // equalsIgnoreCase treats as equal to the same text, which keeps the hash consistent with
        // equals.
        s.codePoints().forEach(cp -> sb.appendCodePoint(Character.toLowerCase(Character.toUpperCase(cp))));
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {

        if (obj == null) {

            return false;
        }

        if (this == obj) {

            return true;
        }

        if (obj instanceof LabelKey) {

            LabelKey other = (LabelKey) obj;
            if (this.name == null ? other.name == null : this.name.equalsIgnoreCase(other.name)) {

                // Two null codes count as a match; a null code on only one side fails both checks
                // and falls through to false.
                if (this.code == null && other.code == null) {

                    return true;
                }

                if (this.code != null && this.code.equals(other.code)) {

                    return true;
                }
            }
        }
        return false;
    }
}

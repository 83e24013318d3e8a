/*
 * Key made of a lowercased code and name plus a version, with equality and hashing based on those
 * three values.
 */
package com.renvavex.core.cache.model;

/**
 * 复合键定义
 * 
 */
public final class CompositeKey {
    public String code;
    public String name;
    public Integer version;

    /**
     * Code and name must be non-null, because lowercasing a null throws NullPointerException.
     */
    private CompositeKey(String code, String name, Integer version) {
        this.code = code.toLowerCase();
        this.name = name.toLowerCase();
        this.version = version;
    }


    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code.toLowerCase();
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name.toLowerCase();
    }

    public final Integer getVersion() {
        return this.version;
    }

    public final void setVersion(Integer version) {
        this.version = version;
    }

    @Override
    public final int hashCode() {
        // The hash is taken from the joined text. For example, code "ab", name "c" and version 1
        // give "abc1", and a null field adds "null".
        StringBuilder builder = new StringBuilder();
        builder.append(this.code);
        builder.append(this.name);
        builder.append(this.version);
        return builder.toString().hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != super.getClass()) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        CompositeKey other = (CompositeKey) obj;
        // Two distinct keys are equal only when all three fields of the other key are non-null and
        // match. Since names and codes are stored lowercased, the match ignores the case of the
        // original input.
        if ((other.code != null) && (other.version != null) && (other.name != null)) {
            return (other.code.equals(this.code) && other.version.equals(this.version) && other.name.equals(this.name));
        }
        return false;
    }
}

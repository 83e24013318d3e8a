package com.renvavex.core.holder;

/**
 * value holder class for storing code and names.
 * This is a value object, holding data used
 * by the business logic.
 */
public final class CodeNamePair {

    /**
     * Every accessor is private, so code outside this class can neither read nor set code and
     * name.
     */
    private String code;
    private String name;

    private String getCode() {
        return code;
    }

    private void setCode(String code) {
        this.code = code;
    }

    private String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

}

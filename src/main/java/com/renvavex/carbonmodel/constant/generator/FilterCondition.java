/*
 * Holds one filter rule as a key, an operator and a value, set only through the constructors and
 * read through getters; the two-argument form fills in the operator "equals", and the no-argument
 * form leaves all three null.
 */
package com.renvavex.carbonmodel.constant.generator;

public class FilterCondition {

    private String operator;
    private String value;
    private String key;

    public FilterCondition() {
    }

    public FilterCondition(String key, String operator, String value) {
        this.operator = operator;
        this.value = value;
        this.key = key;
    }


    public FilterCondition(String key, String value) {
        this.operator = "equals";
        this.value = value;
        this.key = key;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}

/*
 * Holds three independent strings with plain getters and setters and no checks on their values.
 */
package com.renvavex.carbonmodel.constant.generator;

public class NameTriple {

    private String first;
    private String second;
    private String third;

    public NameTriple() {
    }

    /**
     * Fills only the first and third values; the second stays null until setSecond is called.
     */
    public NameTriple(String first, String third) {
        this.first = first;
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }
}

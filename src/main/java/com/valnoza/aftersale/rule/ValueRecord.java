/*
 * Plain holder of two ids, a text and a count, all nullable wrapper types; AfterSaleOrder keeps a
 * list of these. The four-argument constructor assigns each field in order, the no-argument one
 * leaves all four null, and the accessors read and write the fields directly with no checks.
 */
package com.valnoza.aftersale.rule;

public class ValueRecord {
    private Long firstId;

    private Long secondId;

    private String text;

    private Integer count;

    /**
     * 构造.
     */
    public ValueRecord() {
    }

    /**
     * 构造.
     */
    public ValueRecord(Long firstId, Long secondId, String text, Integer count) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.text = text;
        this.count = count;
    }

    public Long getFirstId() {
        return firstId;
    }

    public void setFirstId(Long firstId) {
        this.firstId = firstId;
    }

    public Long getSecondId() {
        return secondId;
    }

    public void setSecondId(Long secondId) {
        this.secondId = secondId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}

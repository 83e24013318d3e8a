/*
 * Holds a start and an end id as nullable Longs with plain accessors. Nothing checks that start
 * does not exceed end or that either one is set.
 */
package com.valnoza.aftersale.rule;

/**
 * IDRange的定义.
 */
public class IdRange {
    private Long start;
    private Long end;

    /**
     * 构造.
     */
    public IdRange() {
    }


    /**
     * 构造.
     */
    public IdRange(Long start, Long end) {
        this.start = start;
        this.end = end;
    }

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }
}

package com.renvavex.carboncore.model2;

/**
 * Range of number.
 *
 */
public final class Range {

    /**
     * Both bounds are nullable, and nothing checks that start is not greater than end.
     */
    private Long start;

    private Long end;

    private String label;

    /**
     * 序号排序.
     */
    private Long priority = 9999L;

    public final Long getStart() {
	return start;
    }

    public final void setStart(Long start) {
	this.start = start;
    }

    public final Long getEnd() {
	return end;
    }

    public final void setEnd(Long end) {
	this.end = end;
    }

    public final String getLabel() {
	return label;
    }

    public final void setLabel(String label) {
	this.label = label;
    }

    /**
     * Returns 9999 until setPriority is called, and null if it was set to null.
     */
    public final Long getPriority() {
	return priority;
    }

    public final void setPriority(Long priority) {
	this.priority = priority;
    }
}

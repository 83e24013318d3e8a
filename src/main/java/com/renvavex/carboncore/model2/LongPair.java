/*
 * Holds two nullable Longs, first and second, set by the constructor and each replaceable later.
 * With no equals or hashCode of its own, two pairs match only by identity.
 */
package com.renvavex.carboncore.model2;

public final class LongPair {

    private Long first;
    private Long second;

    public LongPair(Long first, Long second) {
	this.first = first;
	this.second = second;
    }

    public final Long getFirst() {
	return first;
    }

    public final void setFirst(Long first) {
	this.first = first;
    }

    public final Long getSecond() {
	return second;
    }

    public final void setSecond(Long second) {
	this.second = second;
    }
}

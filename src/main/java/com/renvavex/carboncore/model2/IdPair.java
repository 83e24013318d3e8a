/*
 * Holds a start id and an end id as nullable Longs; nothing checks that startId is not above
 * endId.
 */
package com.renvavex.carboncore.model2;

public final class IdPair {

    private Long startId;
    private Long endId;

    public final Long getStartId() {
	return startId;
    }

    public final void setStartId(Long startId) {
	this.startId = startId;
    }

    public final Long getEndId() {
	return endId;
    }

    public final void setEndId(Long endId) {
	this.endId = endId;
    }
}

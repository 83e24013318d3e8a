/*
 * Pairs a String key with a Long value; both start null, and nothing checks either when set.
 */
package com.renvavex.carboncore.model2;

public final class Mapping {

    private String key;

    private Long value;

    public final String getKey() {
	return key;
    }

    public final void setKey(String key) {
	this.key = key;
    }

    public final Long getValue() {
	return value;
    }

    public final void setValue(Long value) {
	this.value = value;
    }

}

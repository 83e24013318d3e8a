package com.renvavex.carboncore.model2;

/**
 * One enum mapping (id and name). Both fields may be null.
 */
public final class Tag {

    private Long id;
    private String name;

    public final Long getId() {
	return id;
    }

    public final void setId(Long id) {
	this.id = id;
    }

    public final String getName() {
	return name;
    }

    public final void setName(String name) {
	this.name = name;
    }

}

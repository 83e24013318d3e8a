package com.renvavex.carboncore.model2;

/**
 * Plain id and label holder. Both fields may be null.
 */
public final class Tag {

    private Long id;
    private String label;

    public final Long getId() {
	return id;
    }

    public final void setId(Long id) {
	this.id = id;
    }

    public final String getLabel() {
	return label;
    }

    public final void setLabel(String label) {
	this.label = label;
    }

}

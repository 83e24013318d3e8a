package com.renvavex.carboncore.model2;

/**
 * Every field is nullable, and rank has no default, unlike the 9999 order used by other holders.
 */
public final class Option {

    private Long id;

    private String label;

    private Integer rank;

    private String description;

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

    public final Integer getRank() {
	return rank;
    }

    public final void setRank(Integer rank) {
	this.rank = rank;
    }

    public final String getDescription() {
	return description;
    }

    public final void setDescription(String description) {
	this.description = description;
    }
}

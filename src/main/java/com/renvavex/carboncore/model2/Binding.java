package com.renvavex.carboncore.model2;

/**
 * The columns array is stored and returned by reference. The version changes only when setVersion
 * is called.
 */
public final class Binding {

    private Long id;

    private Long targetId;

    private String[] columns;

    private Long version;

    public final Long getId() {
	return id;
    }

    public final void setId(Long id) {
	this.id = id;
    }

    public final Long getTargetId() {
	return targetId;
    }

    public final void setTargetId(Long targetId) {
	this.targetId = targetId;
    }

    public final String[] getColumns() {
	return columns;
    }

    public final void setColumns(String[] columns) {
	this.columns = columns;
    }

    public final void setVersion(Long version) {
	this.version = version;
    }

    public final Long getVersion() {
	return version;
    }
}

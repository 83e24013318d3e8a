package com.renvavex.carboncore.model2;

/**
 * Length is an Integer and size a Long, and the two are set independently. Nothing checks one
 * against the other, and defaultValue is plain text.
 */
public final class FieldInfo {

    private Long id;

    private String name;

    private String alias;

    private Integer length;

    private String defaultValue;

    private Long size;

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

    public final String getAlias() {
	return alias;
    }

    public final void setAlias(String alias) {
	this.alias = alias;
    }

    public final String getDefaultValue() {
	return defaultValue;
    }

    public final void setDefaultValue(String defaultValue) {
	this.defaultValue = defaultValue;
    }

    public final Long getSize() {
	return size;
    }

    public final void setSize(Long size) {
	this.size = size;
    }

    public final Integer getLength() {
	return length;
    }

    public final void setLength(Integer length) {
	this.length = length;
    }
}

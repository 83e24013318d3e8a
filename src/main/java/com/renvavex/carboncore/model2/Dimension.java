package com.renvavex.carboncore.model2;

/**
 * A node in a tree linked by parentId. Nothing here checks that the parent exists, that the links
 * form no cycle, or that level matches the depth reached through parentId.
 */
public final class Dimension {

    private Long id;
    
    private String name;

    /**
     * Boxed and nullable, and set independently of parentId.
     */
    private Integer level;

    private Long parentId;

    private String code;

    private String caption;

    private String description;

    private String formula;

    private String format;

    private String unit;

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

    public final Long getParentId() {
	return parentId;
    }

    public final void setParentId(Long parentId) {
	this.parentId = parentId;
    }

    public final String getCode() {
	return code;
    }

    public final void setCode(String code) {
	this.code = code;
    }

    public final String getCaption() {
	return caption;
    }

    public final void setCaption(String caption) {
	this.caption = caption;
    }

    public final String getDescription() {
	return description;
    }

    public final void setDescription(String description) {
	this.description = description;
    }

    public final String getFormula() {
	return formula;
    }

    public final void setFormula(String formula) {
	this.formula = formula;
    }

    public final String getFormat() {
	return format;
    }

    public final void setFormat(String format) {
	this.format = format;
    }

    public final String getUnit() {
	return unit;
    }

    public final void setUnit(String unit) {
	this.unit = unit;
    }

    public final Integer getLevel() {
	return level;
    }

    public final void setLevel(Integer level) {
	this.level = level;
    }
}

/*
 * Holds one column's id, owning table id, name and integer type code, all set by the constructor
 * and each replaceable through its setter. Nothing links tableId to a table or checks any value,
 * and every field may be null.
 */
package com.renvavex.carboncore.model2;

public final class Column2 {

    private Long id;
    private Long tableId;
    private String name;
    private Integer type;

    public Column2(Long id, Long tableId, String name, Integer type) {
	this.id = id;
	this.tableId = tableId;
	this.name = name;
	this.type = type;
    }

    public final Long getId() {
	return id;
    }

    public final void setId(Long id) {
	this.id = id;
    }

    public final Long getTableId() {
	return tableId;
    }

    public final void setTableId(Long tableId) {
	this.tableId = tableId;
    }

    public final String getName() {
	return name;
    }

    public final void setName(String name) {
	this.name = name;
    }

    public final Integer getType() {
	return type;
    }

    public final void setType(Integer type) {
	this.type = type;
    }

}

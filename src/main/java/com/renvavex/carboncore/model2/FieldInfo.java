package com.renvavex.carboncore.model2;

/**
 * One filter condition item (one filter-item row: id, name, item code, operator, value, group id).
 * The operator is an Integer code and the group id a Long, set independently; value is plain text.
 */
public final class FieldInfo {

    private Long id;

    private String name;

    private String itemCode;

    private Integer operator;

    private String value;

    private Long groupId;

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

    public final String getItemCode() {
	return itemCode;
    }

    public final void setItemCode(String itemCode) {
	this.itemCode = itemCode;
    }

    public final String getValue() {
	return value;
    }

    public final void setValue(String value) {
	this.value = value;
    }

    public final Long getGroupId() {
	return groupId;
    }

    public final void setGroupId(Long groupId) {
	this.groupId = groupId;
    }

    public final Integer getOperator() {
	return operator;
    }

    public final void setOperator(Integer operator) {
	this.operator = operator;
    }
}

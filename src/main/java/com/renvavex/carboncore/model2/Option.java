package com.renvavex.carboncore.model2;

/**
 * One db-index item (one db-index row: index id, owning model, index type and item code). Every
 * field is nullable, and type has no default, unlike the 9999 order used by other holders.
 */
public final class Option {

    private Long id;

    private String belongModel;

    private Integer type;

    private String itemCode;

    public final Long getId() {
	return id;
    }

    public final void setId(Long id) {
	this.id = id;
    }

    public final String getBelongModel() {
	return belongModel;
    }

    public final void setBelongModel(String belongModel) {
	this.belongModel = belongModel;
    }

    public final Integer getType() {
	return type;
    }

    public final void setType(Integer type) {
	this.type = type;
    }

    public final String getItemCode() {
	return itemCode;
    }

    public final void setItemCode(String itemCode) {
	this.itemCode = itemCode;
    }
}

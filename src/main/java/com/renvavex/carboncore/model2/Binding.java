package com.renvavex.carboncore.model2;

/**
 * The aliases of one enum item under one mapping (one enum-alias row: parent item, item, alias
 * names, mapping id). The aliasNames array is stored and returned by reference. The mappingId
 * changes only when setMappingId is called.
 */
public final class Binding {

    private Long parentId;

    private Long itemId;

    private String[] aliasNames;

    private Long mappingId;

    public final Long getParentId() {
	return parentId;
    }

    public final void setParentId(Long parentId) {
	this.parentId = parentId;
    }

    public final Long getItemId() {
	return itemId;
    }

    public final void setItemId(Long itemId) {
	this.itemId = itemId;
    }

    public final String[] getAliasNames() {
	return aliasNames;
    }

    public final void setAliasNames(String[] aliasNames) {
	this.aliasNames = aliasNames;
    }

    public final void setMappingId(Long mappingId) {
	this.mappingId = mappingId;
    }

    public final Long getMappingId() {
	return mappingId;
    }
}

package com.renvavex.carboncore.view;

import com.renvavex.carboncore.model2.RelationType;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.core.cache.model.ComponentDefinition;

/**
 * Read-only view of a RelationType and its handler. Name, type and code are stored in lower case, and
 * the setters are private, so nothing outside this class can change a view after it is built.
 */
public final class ItemView {

    private Long id;
    private String type;
    private String name;
    private String code;
    private Long count;
    private Cardinality owner;
    private boolean hidden = false;
    private ComponentDefinition handler;

    public ItemView() {
    }

    public ItemView(RelationType item, ComponentDefinition handler) {
	this.id = item.getId();
	// All three strings are lowercased here, and setName does the same, so a later match on these
	// values must use lower case too.
	this.name = item.getName().toLowerCase();
	this.type = item.getLeftModelCode().toLowerCase();
	this.code = item.getRightModelCode().toLowerCase();
	// a reverse type id of zero means no reverse type
	Long count = item.getReverseTypeId();
	this.count = count == 0 ? null : count;
	this.owner = item.getCardinality();
	this.handler = handler;
	this.hidden = item.isUsable();
    }

    public final Long getId() {
	return id;
    }

    private void setId(Long id) {
	this.id = id;
    }

    public final String getName() {
	return name;
    }

    /**
     * Lowercases to match what the constructor stores.
     */
    private void setName(String name) {
	this.name = name.toLowerCase();
    }

    public final String getType() {
	return type;
    }

    public final String getCode() {
	return code;
    }

    public final Long getCount() {
	return count;
    }

    private void setCount(Long count) {
	this.count = count;
    }

    public final Cardinality getOwner() {
	return owner;
    }

    private void setOwner(Cardinality owner) {
	this.owner = owner;
    }

    public final ComponentDefinition getHandler() {
	return handler;
    }

    private void setHandler(ComponentDefinition handler) {
	this.handler = handler;
    }

    public final boolean isHidden() {
	return hidden;
    }

}

package com.renvavex.carboncore.view;

import com.renvavex.carboncore.model2.RelationType;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.core.cache.model.ComponentDefinition;

/**
 * Read-only view of a RelationType and its handler. Name and the left and right model codes are stored in lower case, and
 * the setters are private, so nothing outside this class can change a view after it is built.
 */
public final class ItemView {

    private Long id;
    private String leftModelCode;
    private String name;
    private String rightModelCode;
    private Long reverseTypeId;
    private Cardinality cardinality;
    private boolean usable = false;
    private ComponentDefinition handler;

    public ItemView() {
    }

    public ItemView(RelationType item, ComponentDefinition handler) {
	this.id = item.getId();
	// All three strings are lowercased here, and setName does the same, so a later match on these
	// values must use lower case too.
	this.name = item.getName().toLowerCase();
	this.leftModelCode = item.getLeftModelCode().toLowerCase();
	this.rightModelCode = item.getRightModelCode().toLowerCase();
	// a reverse type id of zero means no reverse type
	Long reverseTypeId = item.getReverseTypeId();
	this.reverseTypeId = reverseTypeId == 0 ? null : reverseTypeId;
	this.cardinality = item.getCardinality();
	this.handler = handler;
	this.usable = item.isUsable();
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

    public final String getLeftModelCode() {
	return leftModelCode;
    }

    public final String getRightModelCode() {
	return rightModelCode;
    }

    public final Long getReverseTypeId() {
	return reverseTypeId;
    }

    private void setReverseTypeId(Long reverseTypeId) {
	this.reverseTypeId = reverseTypeId;
    }

    public final Cardinality getCardinality() {
	return cardinality;
    }

    private void setCardinality(Cardinality cardinality) {
	this.cardinality = cardinality;
    }

    public final ComponentDefinition getHandler() {
	return handler;
    }

    private void setHandler(ComponentDefinition handler) {
	this.handler = handler;
    }

    public final boolean isUsable() {
	return usable;
    }

}

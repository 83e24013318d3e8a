/*
 * Plain mutable holder: every field starts null, and each getter returns whatever the matching
 * setter last stored, without validation.
 */
package com.renvavex.carboncore.model2;

import com.renvavex.carboncore.metadata.CalculationType;
import com.renvavex.carboncore.model.Kind;

/**
 * Links a calculated item's name to its CalculationType, expression, filter id and up-drill Kind.
 * The filter id is a nullable Long with no range check.
 */
public final class CalculatedItem {

    private String name;

    private CalculationType calculationType;

    /**
     * A Kind such as SUM, whose getFunction gives "sum"; null until set.
     */
    private Kind updrillKind;

    /**
     * Stored as given; no parsing or syntax check happens here.
     */
    private String expression;

    private Long filterId;

    /**
     * The getters and setters are final, like the class itself, so none of them can be overridden.
     */
    public final String getName() {
	return name;
    }

    public final void setName(String name) {
	this.name = name;
    }

    public final CalculationType getCalculationType() {
	return calculationType;
    }

    public final void setCalculationType(CalculationType calculationType) {
	this.calculationType = calculationType;
    }

    public final Kind getUpdrillKind() {
	return updrillKind;
    }

    public final void setUpdrillKind(Kind updrillKind) {
	this.updrillKind = updrillKind;
    }

    public final String getExpression() {
	return expression;
    }

    public final void setExpression(String expression) {
	this.expression = expression;
    }

    public final Long getFilterId() {
	return filterId;
    }

    public final void setFilterId(Long filterId) {
	this.filterId = filterId;
    }
}

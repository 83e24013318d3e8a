/*
 * Holds a field, an operator and a value, which can only be read through getters. The two-argument
 * constructor sets the operator to equals, which is the name EqualOperatorCriterion matches,
 * ignoring case.
 */
package com.renvavex.hydrocarbon.bond.criterion.operator;

public final class CriterionDefinition {

	public CriterionDefinition(String field, String operator, String value){
		this.operator = operator;
		this.value = value;
		this.field = field;
	}

	public CriterionDefinition(String field, String value){
		this.operator = "equals";
		this.value = value;
		this.field = field;
	}

	public final String getOperator() {
		return operator;
	}

	public final String getValue() {
		return value;
	}

	public final String getField() {
		return field;
	}

	private String operator;

	private String value;

	private String field;

}

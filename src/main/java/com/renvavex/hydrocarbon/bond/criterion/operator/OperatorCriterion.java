/*
 * Each subclass passes an operator name to this constructor and implements addCriterion. matches
 * accepts a condition whose value is present and whose operator equals that name, ignoring case,
 * so EQUALS and equals select the same rule. apply then forwards the condition's key and value to
 * the subclass's addCriterion.
 */
package com.renvavex.hydrocarbon.bond.criterion.operator;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbonmodel.constant.generator.FilterCondition;
import com.renvavex.hydrocarbon.bond.criterion.field.ConditionRule;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class OperatorCriterion implements ConditionRule<FilterCondition>{

	protected abstract void addCriterion(EntityConJunctionFactory cjf, final String key, final String value);

	/**
	 * A condition without a present value is rejected whatever its operator, so a registry moves
	 * on to later rules or returns null.
	 */
	private boolean matchesOperator(final FilterCondition filterCondition){
		final String operator = filterCondition.getOperator();
		// A null operator makes equalsIgnoreCase return false instead of throwing.
		if (ValueUtils.isPresent(filterCondition.getValue()) && this.getName()
				.equalsIgnoreCase(operator)) {
			return true;
		} else {
			return false;
		}
	}

	public OperatorCriterion(final String operator){
		super();
		this.setName(operator);
	}

	/**
	 * The pro factory is handed to addCriterion, which is declared with the plain factory type, so
	 * the pro factory must be assignable to it for this call to compile.
	 */
	private void applyOperator(EntityProConJunctionFactory cjf, final FilterCondition filterCondition){
		this.addCriterion(cjf, filterCondition.getKey(), filterCondition.getValue());
	}

	@Override
	public final boolean matches(FilterCondition filterCondition) {
		return this.matchesOperator(filterCondition);
	}

	@Override
	public final void apply(EntityProConJunctionFactory cjf, FilterCondition filterCondition) {
		this.applyOperator(cjf, filterCondition);
	}

	private void setName(String name){
		this.name = name;
	}

	private String getName(){
		return this.name;
	}

	private static boolean isEnabled(){
		return true;
	}

	private String name = null;

	private static Logger log;

	static {
		LoggerFactory.getLogger(OperatorCriterion.class);
	}

}

/*
 * Base for field condition rules: matches accepts a holder when its value requirement holds and
 * the condition's operator equals operator() ignoring case, and apply turns the condition into a
 * query criterion through the subclass hook applyCondition. apply also picks the target factory.
 * For a field group that metadata marks as an array, the hook gets the relation's guest junction
 * factory and a field name with the group prefix removed. Otherwise it gets the top-level factory
 * and the raw field name. Subclasses supply operator() and applyCondition, and may override
 * isValueRequired or matches.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityRelationCriterionFactory;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractConditionRule
		implements ConditionRule<HandleHolder> {
	private static Logger log = LoggerFactory.getLogger(AbstractConditionRule.class);

	public abstract String operator();

	/**
	 * Defaults to true, so matches rejects a holder with no text; rules that need no operand
	 * override it with false.
	 */
	public boolean isValueRequired() {
		return true;
	}

	/**
	 * Hook that adds one criterion for fieldName, either to the top-level factory or to a
	 * relation's guest junction factory, as chosen by apply.
	 */
	protected abstract void applyCondition(EntityConJunctionFactory factory, String fieldName, String targetValue);

	@Override
	public boolean matches(final HandleHolder t) {
		String operator = operator();
		if (isValueRequired()) {
			if (!ValueUtils.hasValue(t.getText())) {
				return false;
			}
		}
		boolean result = false;
		RelationCondition condition = t.getHandle();
		// The comparison ignores case, so an operator of RG1 matches a rule whose operator()
		// returns rg1.
		if (operator.equalsIgnoreCase(condition.getOperator())) {
			result = true;
		}
		return result;
	}

	@Override
	public void apply(final EntityProConJunctionFactory factory, final HandleHolder t) {
		RelationCondition condition = t.getHandle();
		// A null group or a non-array group sends the condition to the plain branch at the end.
		MStrucFieldGroupVO relationDefine = MetaCache.getDefaultInstance().getFieldGroup(condition.getFieldGroupName());
		if ((relationDefine != null) && (relationDefine.isArray())) {
			String relationName = relationDefine.getTitle();

			log.error("ctmpl.getFieldName() {}", condition.getValue());

			// strip the "<group title>." prefix from the field name
			String fieldName = condition.getValue();
			// Example: with group title addr and value addr.city, the substring starts past the
			// title plus one separator character, giving city.
			if (condition.getValue().startsWith(relationName)) {
				fieldName = condition.getValue().substring(relationName.length() + 1);
			}
			// An array group with no relation type names gets no criterion at all.
			if ((relationDefine.getRelationTypeNames() != null) && (!relationDefine.getRelationTypeNames().isEmpty())) {
				EntityRelationCriterionFactory relationCriterionFactory = factory
						.getRelationCriterionFactory(relationName);

				// setInRelationTypes is called only when the condition lists at least one type.
				if ((condition.getRelationTypes() != null) && (!condition.getRelationTypes().isEmpty())) {
					relationCriterionFactory.setInRelationTypes(condition.getRelationTypes());
				}
				applyCondition(relationCriterionFactory.getGuestJunctionFactory(), fieldName, t.getText());
			}
		} else {
			// The condition value is used unchanged as the field name here.
			applyCondition(factory, condition.getValue(), t.getText());
		}
	}
}

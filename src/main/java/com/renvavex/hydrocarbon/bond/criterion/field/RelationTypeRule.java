/*
 * Sets the relation types that a relation query includes or excludes, for conditions with operator
 * re1 or re1n. matches requires a level relation where neither hasLevel2 nor hasLevel5 is true,
 * one of those operators, and a field group name. apply uses the text as one relation type, or the
 * condition's own types when the text is empty. It hands them to the relation factory named by the
 * field group's title, as included types for re1 and excluded types otherwise.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityRelationCriterionFactory;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.hydrocarbon.bond.relation.FullLevelRelation;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;

import java.util.ArrayList;
import java.util.Collection;

public final class RelationTypeRule
		implements ConditionRule<HandleHolder> {
	/**
	 * Applies the same three checks as matches below.
	 */
	private static boolean isRelationType(final HandleHolder ctmpl) {
		FullLevelRelation levelRelation = ctmpl.getHandle().getLevelRelation();
		RelationCondition condition = ctmpl.getHandle();

		if ((levelRelation == null) || (levelRelation.hasLevel2()) || (levelRelation.hasLevel5())) {
			return false;
		}
		if ((!"re1".equals(condition.getOperator())) && (!"re1n".equals(condition.getOperator()))) {
			return false;
		}
		if (condition.getFieldGroupName() == null) {
			return false;
		}
		return true;
	}

	/**
	 * Follows the same steps as apply below.
	 */
	private static void applyRelation(final EntityProConJunctionFactory factory, final HandleHolder cond) {
		RelationCondition condition = cond.getHandle();
		Collection<String> relationTypes = new ArrayList();
		if (ValueUtils.hasValue(cond.getText())) {
			relationTypes.add(cond.getText());
		} else {
			relationTypes.addAll(condition.getRelationTypes());
		}
		if ((condition.getFieldGroup() != null) && (relationTypes.size() > 0)) {
			String relationName = condition.getFieldGroup().getTitle();
			EntityRelationCriterionFactory relationCriterionFactory = factory
					.getRelationCriterionFactory(relationName);
			if (relationCriterionFactory == null) {
				throw new RuntimeException("从结构体中为" + relationName + "构建查询失败。");
			}
			if ("re1".equals(condition.getOperator())) {
				relationCriterionFactory.setInRelationTypes(relationTypes);
			} else {
				relationCriterionFactory.setExRelationTypes(relationTypes);
			}
		}
	}

	@Override
	public final void apply(final EntityProConJunctionFactory factory, final HandleHolder ctmpl) {
		RelationCondition condition = ctmpl.getHandle();
		Collection<String> relationTypes = new ArrayList();
		// Non-empty text counts as a single relation type, not a list, so text a,b yields the one
		// type a,b.
		if (ValueUtils.hasValue(ctmpl.getText())) {
			relationTypes.add(ctmpl.getText());
		} else {
			// With no text, the condition's types are copied, so getRelationTypes must not return
			// null here.
			relationTypes.addAll(condition.getRelationTypes());
		}
		// When there is no field group or no types, the factory is left untouched.
		if ((condition.getFieldGroup() != null) && (relationTypes.size() > 0)) {
			String relationName = condition.getFieldGroup().getTitle();
			EntityRelationCriterionFactory relationCriterionFactory = factory
					.getRelationCriterionFactory(relationName);
			// A missing relation factory for the title aborts the query build with a
			// RuntimeException naming the relation.
			if (relationCriterionFactory == null) {
				throw new RuntimeException("从结构体中为" + relationName + "构建查询失败。");
			}
			// Only re1 sets included types; after matches, the else branch is the re1n case.
			if ("re1".equals(condition.getOperator())) {
				relationCriterionFactory.setInRelationTypes(relationTypes);
			} else {
				relationCriterionFactory.setExRelationTypes(relationTypes);
			}
		}
	}

	@Override
	public final boolean matches(final HandleHolder t) {
		FullLevelRelation levelRelation = t.getHandle().getLevelRelation();
		RelationCondition condition = t.getHandle();

		if ((levelRelation == null) || (levelRelation.hasLevel2()) || (levelRelation.hasLevel5())) {
			return false;
		}
		if ((!"re1".equals(condition.getOperator())) && (!"re1n".equals(condition.getOperator()))) {
			return false;
		}
		if (condition.getFieldGroupName() == null) {
			return false;
		}
		return true;
	}
}

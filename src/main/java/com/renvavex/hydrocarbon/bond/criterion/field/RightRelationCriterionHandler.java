/*
 * Handles a condition that is a RelationTypeSet whose handle operator is rightRelation. It looks
 * up the relation criterion factory named after the handle's field group title and sets the
 * relation types and guest codes on it.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.hydrocarbon.bond.relation.RelationTypeSet;

public final class RightRelationCriterionHandler implements ConditionRule{

	@Override
	public final boolean matches(Object filterCondition) {
		// The cast throws ClassCastException before the operator test if the argument is not a
		// HandleHolder.
		return isRightRelation((HandleHolder) filterCondition);
	}

	@Override
	public final void apply(EntityProConJunctionFactory cjf, Object filterCondition) {
		applyRightRelation(cjf, (HandleHolder) filterCondition);
	}
	
	private static boolean isRightRelation(final HandleHolder filterCondition){
        if(RULE.equals(filterCondition.getHandle().getOperator()) && filterCondition instanceof RelationTypeSet){
            return true;
        }else{
            return false;
        }
    }
	
	private static void applyRightRelation(EntityProConJunctionFactory caf, final HandleHolder filterCondition){
		final RelationTypeSet relationTypeSet = (RelationTypeSet)filterCondition;

		final String factoryName = relationTypeSet.getHandle().getFieldGroup().getTitle();
		// Relation types come from the handle and guest codes from the set's own types, and both
		// setters are chained on the one factory returned for that title.
		caf.getRelationCriterionFactory(factoryName).setInRelationTypes(relationTypeSet
				.getHandle().getRelationTypes()).setInGuestCodes(relationTypeSet.getTypes());
	}

    private static final String RULE = "rightRelation";
}

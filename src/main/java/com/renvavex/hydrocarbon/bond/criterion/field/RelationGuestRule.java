/*
 * Restricts a relation query by guest codes for conditions with operator re3. matches requires a
 * level relation where neither hasLevel2 nor hasLevel5 is true, a field group name, and that exact
 * operator. apply sets the relation types and guest codes on the relation factory named by the
 * field group's title. Text that has @R@ after its first character is read as comma-separated
 * entries, keeping only the part before @R@.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityRelationCriterionFactory;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.hydrocarbon.bond.relation.FullLevelRelation;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;

import org.apache.commons.lang.StringUtils;

public final class RelationGuestRule
		implements ConditionRule<HandleHolder> {
	/**
	 * Applies the same three checks as matches below.
	 */
	private static boolean isRelationIn(final HandleHolder ctmpl) {
		RelationCondition condition = ctmpl.getHandle();
		FullLevelRelation levelRelation = condition.getLevelRelation();

		if ((levelRelation == null) || (levelRelation.hasLevel2()) || (levelRelation.hasLevel5())
				|| (condition.getFieldGroupName() == null)
				|| (!"re3".equals(condition.getOperator()))) {
			return false;
		}
		return true;
	}

	/**
	 * Follows the same steps as apply below.
	 */
	private void applyRelationGuest(final EntityProConJunctionFactory factory, final HandleHolder ctmpl) {
		RelationCondition condition = ctmpl.getHandle();
		if (condition.getFieldGroup() == null) {
			return;
		}
		EntityRelationCriterionFactory relationCriterionFactory = factory
				.getRelationCriterionFactory(condition.getFieldGroup().getTitle());

		relationCriterionFactory.setInRelationTypes(condition.getRelationTypes());

		String guestCodes = null;
		if (!StringUtils.isEmpty(ctmpl.getText())) {
			guestCodes = "";
			String[] arr;
			if (ctmpl.getText().indexOf("@R@") > 0) {
				String[] guestArr = ctmpl.getText().split(",");
				int j = guestArr.length;
				for (int i = 0; i < j; i++) {
					String s = guestArr[i];
					arr = s.split("@R@");
					if (arr.length > 1) {
						guestCodes = guestCodes + arr[0] + ",";
					}
				}
			} else {
				guestCodes = ctmpl.getText();
			}
		}
		relationCriterionFactory.setInGuestCodes(guestCodes);
	}

	/**
	 * Returns what apply computes from the same text, e.g. a@R@x,b@R@y gives a,b, with a trailing
	 * comma; empty text gives null.
	 */
	private static String filterGuestCodes(final String guestCode) {
		if (StringUtils.isEmpty(guestCode)) {
			return null;
		}
		String result = "";
		String[] arr;
		if (guestCode.indexOf("@R@") > 0) {
			// keeps the part before "@R@" of each comma-separated entry
			String[] guestArr = guestCode.split(",");
			int j = guestArr.length;
			for (int i = 0; i < j; i++) {
				String s = guestArr[i];
				arr = s.split("@R@");
				if (arr.length > 1) {
					result = result + arr[0] + ",";
				}
			}
		} else {
			result = guestCode;
		}
		return result;
	}

	@Override
	public final void apply(final EntityProConJunctionFactory factory, final HandleHolder t) {
		RelationCondition condition = t.getHandle();
		// Without field group metadata nothing is set on any factory.
		if (condition.getFieldGroup() == null) {
			return;
		}
		EntityRelationCriterionFactory relationCriterionFactory = factory
				.getRelationCriterionFactory(condition.getFieldGroup().getTitle());

		// Relation types are set before the guest codes, whether or not the text is empty.
		relationCriterionFactory.setInRelationTypes(condition.getRelationTypes());

		String guestCodes = null;
		if (!StringUtils.isEmpty(t.getText())) {
			guestCodes = "";
			String[] arr;
			// indexOf > 0 requires at least one character before the marker, so text that starts
			// with @R@ takes the else branch and is passed whole.
			if (t.getText().indexOf("@R@") > 0) {
				String[] guestArr = t.getText().split(",");
				int j = guestArr.length;
				for (int i = 0; i < j; i++) {
					String s = guestArr[i];
					// An entry with no @R@, or with nothing after it, splits to one element and is
					// dropped; e.g. a@R@x,b gives a, with a trailing comma.
					arr = s.split("@R@");
					if (arr.length > 1) {
						guestCodes = guestCodes + arr[0] + ",";
					}
				}
			} else {
				guestCodes = t.getText();
			}
		}
		// guestCodes stays null for empty text, and is an empty string when no entry kept a code.
		relationCriterionFactory.setInGuestCodes(guestCodes);
	}

	/**
	 * Requires a level relation for which neither hasLevel2 nor hasLevel5 is true, a field
	 * group name, and exactly "re3". Empty text still matches.
	 */
	@Override
	public final boolean matches(final HandleHolder t) {
		RelationCondition condition = t.getHandle();
		FullLevelRelation levelRelation = condition.getLevelRelation();

		if ((levelRelation == null) || (levelRelation.hasLevel2()) || (levelRelation.hasLevel5())
				|| (condition.getFieldGroupName() == null)
				|| (!"re3".equals(condition.getOperator()))) {
			return false;
		}
		return true;
	}
}

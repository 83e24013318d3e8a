/*
 * Turns a ProConJunction into a flat list of TableMeta query conditions. translate feeds each
 * plain criterion to a CriteriaBuilder made with the given mode, picking the builder method by the
 * criterion's runtime type, and appends what the builder produced. It then walks the relation
 * junctions, adding for each one a relation condition and its recursion conditions. The two
 * private helpers serve only that second pass.
 */
package com.renvavex.core.criteria7;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RecursionCriterion;
import com.renvavex.carbon.record.criteria.RelationCriterion;
import com.renvavex.carbon.record.criteria.RelationJunction;
import com.renvavex.core.query.clause.JunctionCriterion;
import com.renvavex.core.query.clause.RecursionCondition;
import com.renvavex.core.query.clause.RelationCriterionCondition;
import com.renvavex.core.query.meta.TableMeta;
import com.renvavex.core.criteria3.MultiValueCriterion;
import com.renvavex.core.criteria3.OperatorHolder;
import com.renvavex.core.criteria3.RangeCriterion;
import com.renvavex.core.criteria3.SingleValueCriterion;
import com.renvavex.core.criteria.impl.DenyCriterion;
import com.renvavex.core.criteria.impl.ModelMultiValueCriterion;
import com.renvavex.core.criteria.impl.ModelSingleValueCriterion;
import com.renvavex.core.criteria.impl.ReferenceCriterion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CriteriaTranslator {

	public static List<TableMeta> translate(ProConJunction junction, int translateMode) {
		// A null junction yields null, while a junction with no criteria or relations yields an
		// empty list; callers must handle both.
		if (junction == null) {
			return null;
		}
		List<TableMeta> conditions = new ArrayList<>();
		// One builder collects every plain criterion, so its output is taken once after the loop
		// rather than per criterion.
		CriteriaBuilder builder = new CriteriaBuilder(translateMode);

		Collection<Criterion> criterions = junction.getCriterions();
		if (criterions != null) {
			// Order of the type tests matters: the model-level single and multi-value forms are
			// tested before the general forms they are cast to, so moving a general test higher
			// would send them to the field-level builder methods. A criterion matching no listed
			// type adds nothing.
			criterions.forEach(criterion -> {
				if (criterion instanceof DenyCriterion) {
					builder.addEmptyCriterion();
				} else if (criterion instanceof ModelMultiValueCriterion) {
					MultiValueCriterion multiCriterion = (MultiValueCriterion) criterion;
					builder.addInValues(criterion.getModelCode(), multiCriterion.getValueList(), multiCriterion.getOpType());
				} else if (criterion instanceof ModelSingleValueCriterion) {
					SingleValueCriterion singleCriterion = (SingleValueCriterion) criterion;
					builder.addPrimaryKey(criterion.getModelCode(), singleCriterion.getValue(), singleCriterion.getOpType());
				} else if (criterion instanceof SingleValueCriterion) {
					SingleValueCriterion singleCriterion = (SingleValueCriterion) criterion;
					builder.addFieldValue(criterion.getModelCode(), criterion.getItemCode(), singleCriterion.getValue(),
							singleCriterion.getOpType());
				} else if (criterion instanceof RangeCriterion) {
					RangeCriterion rangeCriterion = (RangeCriterion) criterion;
					builder.addRangeValues(criterion.getModelCode(), criterion.getItemCode(), rangeCriterion.getLowValue(),
							rangeCriterion.getHighValue(), rangeCriterion.getOpType());
				} else if (criterion instanceof MultiValueCriterion) {
					MultiValueCriterion multiCriterion = (MultiValueCriterion) criterion;
					builder.addInFilter(criterion.getModelCode(), criterion.getItemCode(), multiCriterion.getValueList(),
							multiCriterion.getOpType());
				} else if (criterion instanceof OperatorHolder) {
					OperatorHolder holder = (OperatorHolder) criterion;
					builder.addWithOperator(criterion.getModelCode(), criterion.getItemCode(), holder.getOpKind());
				} else if (criterion instanceof ReferenceCriterion) {
					ReferenceCriterion reference = (ReferenceCriterion) criterion;
					builder.addCustomCriterion(new JunctionCriterion(reference.getItemCode(), reference.getJunction()));
				}
			});
			// Builder conditions are added before any relation conditions, so plain criteria
			// always come first in the result.
			conditions.addAll(builder.getCriteria());
		}

		Collection<RelationJunction> relationJunctions = junction.getRelationJunctions();
		if (relationJunctions != null) {
			// For each relation junction, its relation condition, when present, is added just
			// before its recursion conditions, keeping them next to each other.
			relationJunctions.forEach(relationJunction -> {
				RelationCriterionCondition condition = translateRelation(relationJunction);
				if (condition != null) {
					conditions.add(condition);
				}
				appendRecursion(relationJunction, conditions);
			});
		}
		return conditions;
	}

	/**
	 * Returns null when the junction has no relation criterion, which the caller skips instead of
	 * adding.
	 */
	private static RelationCriterionCondition translateRelation(RelationJunction junction) {
		RelationCriterion relationCriterion = junction.getRelationCriterion();
		if (relationCriterion != null) {
			return new RelationCriterionCondition(relationCriterion);
		}
		return null;
	}

	private static void appendRecursion(RelationJunction junction, List<TableMeta> conditions) {
		Collection<RecursionCriterion> recursions = junction.getRecursionCriterion();
		// A null or empty recursion collection adds nothing; otherwise one RecursionCondition is
		// added per criterion, in iteration order.
		if (recursions != null && !recursions.isEmpty()) {
			for (RecursionCriterion recursionCriterion : recursions) {
				conditions.add(new RecursionCondition(recursionCriterion));
			}
		}
	}

}

/*
 * Translates a junction's criteria into Mongo filter targets. A CriteriaBuilder receives each
 * criterion in turn, and the first instanceof branch that matches decides which add method runs.
 * After the loop, everything the builder collected is copied into a fresh list. The private
 * helpers wrap relation and recursion criteria into query clause objects.
 */
package com.renvavex.core.query.criteria;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RecursionCriterion;
import com.renvavex.carbon.record.criteria.RelationCriterion;
import com.renvavex.carbon.record.criteria.RelationJunction;
import com.renvavex.core.criteria.impl.ModelMultiValueCriterion;
import com.renvavex.core.criteria.impl.ModelSingleValueCriterion;
import com.renvavex.core.criteria.impl.DenyCriterion;
import com.renvavex.core.criteria3.MultiValueCriterion;
import com.renvavex.core.criteria3.OperatorHolder;
import com.renvavex.core.criteria3.RangeCriterion;
import com.renvavex.core.criteria3.SingleValueCriterion;
import com.renvavex.core.persist.mongo.target.CollectionTarget;
import com.renvavex.core.query.clause.RecursionCondition;
import com.renvavex.core.query.clause.RelationCriterionCondition;
import com.renvavex.core.query.meta.TableMeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CriteriaConverter {
	public static List<CollectionTarget> buildCriteria(ProConJunction junction) {

		// A null junction gives null, while a junction with no criteria gives an empty list.
		if (junction == null) {
			return null;
		}

		List<CollectionTarget> criteria = new ArrayList<>();
		CriteriaBuilder builder = new CriteriaBuilder();

		Collection<Criterion> criterions = junction.getCriterions();
		if (criterions != null) {
			criterions.forEach(x -> {

				// Branch order matters: a criterion is handled only by the first type it matches.
				// The model-value branches and the OperatorHolder branch add nothing to the
				// builder.
				if (x instanceof DenyCriterion) {
					builder.addEmptyCriterion();
				} else if (x instanceof ModelMultiValueCriterion) {
					x.getModelCode();
				} else if (x instanceof ModelSingleValueCriterion) {
					x.getModelCode();
				} else if (x instanceof SingleValueCriterion) {
					SingleValueCriterion cri = (SingleValueCriterion) x;
					builder.addComparisonCriterion(x.getModelCode(), x.getItemCode(), cri.getValue(), cri.getOpType());
				} else if (x instanceof RangeCriterion) {
					RangeCriterion cri = (RangeCriterion) x;
					builder.addBetweenCriterion(x.getModelCode(), x.getItemCode(), cri.getLowValue(), cri.getHighValue(), cri.getOpType());
				} else if (x instanceof MultiValueCriterion) {
					MultiValueCriterion cri = (MultiValueCriterion) x;
					// requireValues throws on a null or empty value list, so the copy passed to
					// addInCriterion always has at least one entry.
					builder.requireValues(cri.getValueList());
					builder.addInCriterion(x.getModelCode(), x.getItemCode(), new ArrayList<>(cri.getValueList()), cri.getOpType());
				} else if (x instanceof OperatorHolder) {
					x.getModelCode();
					x.getItemCode();
				}
			});

			// The builder's list is copied into criteria, so the returned list is separate from
			// the builder.
			List<CollectionTarget> ls = builder.getCriteria();
			criteria.addAll(ls);
		}

		return criteria;
	}

	/**
	 * Gives a RelationCriterionCondition only when the junction carries a relation criterion, and
	 * null otherwise.
	 */
	private static RelationCriterionCondition buildRelation(RelationJunction junction) {
		RelationCriterion relationCriterion = junction.getRelationCriterion();
		if (relationCriterion != null) {
			return new RelationCriterionCondition(relationCriterion);
		}
		return null;
	}

	private static void addRecursion(RelationJunction junction, List<TableMeta> list) {

		Collection<RecursionCriterion> rcs = junction.getRecursionCriterion();
		// Adds one RecursionCondition per recursion criterion; a null or empty collection leaves
		// the list unchanged.
		if (rcs != null && !rcs.isEmpty()) {
			for (RecursionCriterion rc : rcs) {
				list.add(new RecursionCondition(rc));
			}
		}
	}
}

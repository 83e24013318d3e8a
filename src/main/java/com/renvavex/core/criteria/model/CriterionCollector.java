/*
 * Lets callers fill a ConJunction one criterion at a time or from a collection.
 */
package com.renvavex.core.criteria.model;

import com.renvavex.carbon.record.criteria.ConJunction;
import com.renvavex.carbon.record.criteria.Criterion;

import java.util.Collection;

/**
 * A junction (criteria of one model, all of which must hold) that criteria can be added to.
 */
public interface CriterionCollector extends ConJunction {

	void addCriterion(Criterion criterion);

	void addCriterions(Collection<? extends Criterion> criterions);
}

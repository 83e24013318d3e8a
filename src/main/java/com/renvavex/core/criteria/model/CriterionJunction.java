/*
 * Collects criteria in insertion order, skipping nulls, and hands them out as a read-only view.
 */
package com.renvavex.core.criteria.model;

import com.renvavex.carbon.record.criteria.Criterion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A plain list of criteria over one model (or over no model in particular).
 */
public class CriterionJunction implements CriterionCollector {
	private String modelCode;
	/**
	 * Insertion order is kept, and so are duplicates.
	 */
	private final List<Criterion> criterions = new ArrayList<>();

	public CriterionJunction() {
	}

	public CriterionJunction(String modelCode) {
		this.modelCode = modelCode;
	}

	@Override
	public String getModelCode() {
		return modelCode;
	}

	/** A null criterion is ignored. */
	@Override
	public void addCriterion(Criterion criterion) {
		if (criterion != null) {
			criterions.add(criterion);
		}
	}

	@Override
	public void addCriterions(Collection<? extends Criterion> criterions) {
		if (criterions != null) {
			// A null collection is a no-op; null elements inside it are dropped by addCriterion.
			criterions.forEach(this::addCriterion);
		}
	}

	@Override
	public Collection<Criterion> getCriterions() {
		// Read-only view over the live list, so later additions show through it.
		return Collections.unmodifiableList(criterions);
	}
}

/*
 * Checks one record against a collection of filters and passes it only when no filter rejects it.
 */
package com.renvavex.core.filter;

import com.renvavex.core.source.RecordBase;
import com.renvavex.core.query.filter.Filter;

import java.util.Collection;

public final class FilterChain {

	private static boolean allMatch(RecordBase oneRecord,
			Collection<CriterionFilter> filters) {

		// No filters means pass, even for a null record.
		if (filters == null || filters.isEmpty()) {
			return true;
		}
		if (oneRecord == null) {
			return false;
		}

		// each entry is evaluated as a Filter
		for (Object filter : filters) {
			if (!((Filter) filter).matches(oneRecord)) {
				return false;
			}
		}

		return true;

	}
}

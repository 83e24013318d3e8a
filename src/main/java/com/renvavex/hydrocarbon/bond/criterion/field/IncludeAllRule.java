/*
 * Requires every comma-separated value. apply splits the text and runs the inherited apply once
 * per value, each on its own holder copy.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;

import java.util.List;

public final class IncludeAllRule
		extends IncludeAnyRule {
	public IncludeAllRule() {
		super(new String[]{"l2", "include_all"});
	}

	@Override
	public final void apply(final EntityProConJunctionFactory factory, final HandleHolder t) {
		List<String> allValues = splitValues(t.getText());

		// each value becomes its own condition, so all of them must be included
		allValues.forEach(singleValue -> {
			// Each value gets a new holder, so the caller's holder text is left unchanged.
			HandleHolder q = new HandleHolder(t.getHandle());
			q.setText(singleValue);
			super.apply(factory, q);
		});
	}
}

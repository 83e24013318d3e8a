/*
 * Matches operator include and adds an include condition whose values come from splitting the
 * condition value on commas.
 */
package com.renvavex.hydrocarbon.bond.criterion.operator;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

import java.util.ArrayList;
import java.util.List;

public final class IncludeOperatorCriterion extends OperatorCriterion{


	public IncludeOperatorCriterion(){
		super("include");
	}

	@Override
	protected final void addCriterion(EntityConJunctionFactory cjf, final String key,
                               final String value) {

		cjf.addInclude(key, splitValues(value));


	}

    /**
     * Nothing is trimmed, so "x, y" gives "x" and " y". String.split drops trailing empty strings,
     * so "x,y," gives two elements, and a null value gives an empty list.
     */
    private static List<String> splitValues(String value){
        List<String> inValues = new ArrayList<>();
        if (value != null) {
            for (String elem : value.split(",")) {
                inValues.add(elem);
            }
        }
        return inValues;
    }

}

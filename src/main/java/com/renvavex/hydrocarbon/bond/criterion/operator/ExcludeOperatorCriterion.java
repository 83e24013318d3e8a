/*
 * Matches operator exclude and adds an exclude condition whose values come from splitting the
 * condition value on commas.
 */
package com.renvavex.hydrocarbon.bond.criterion.operator;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

import java.util.ArrayList;
import java.util.List;

public final class ExcludeOperatorCriterion extends OperatorCriterion{


	public ExcludeOperatorCriterion(){

		super("exclude");


	}

	@Override
	protected final void addCriterion(EntityConJunctionFactory cjf, final String key,
                               final String value) {

		cjf.addExclude(key, splitValues(value));

	}

    /**
     * Nothing is trimmed, so "a, b" yields "a" and " b". String.split drops trailing empty
     * strings, so "a,b," yields two elements, and null yields an empty list.
     */
    private static List<String> splitValues(String value){
        List<String> elems = new ArrayList<>();
        if (value != null) {
            for (String elem : value.split(",")) {
                elems.add(elem);
            }
        }
        return elems;
    }

}

/*
 * Pairs a reference criterion, named after the given ItemRefField's name, with a junction factory
 * built over that field's structure and attribute accessor. Callers add conditions through
 * getConJunctionFactory. getCriteria then attaches the factory's current junction to the criterion
 * and returns it.
 */
package com.renvavex.core.criteria;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.criteria.impl.CriterionJunctionSetter;
import com.renvavex.core.criteria.impl.ReferenceCriterion;
import com.renvavex.core.criteria.impl.ReferenceCriterionImpl;
import com.renvavex.core.schema.node.ItemRefField;
import com.renvavex.core.schema.node.MetaModel;

public final class ConJunctionCriteriaHolder {
	private CriterionJunctionSetter criteria;
	private EntityProConJunctionFactory conJunctionFactory;



	public ConJunctionCriteriaHolder( ItemRefField structure, AttributeAccessor attributeAccessor) {

        String fieldName = structure.getName();

		MetaModel structureContainer=structure.getStructure();

		this.criteria = new ReferenceCriterionImpl(null,fieldName);
		conJunctionFactory=new ProConJunctionFactoryImpl(structureContainer,  attributeAccessor);
	}

	public final EntityProConJunctionFactory getConJunctionFactory() {

		return conJunctionFactory;
	}

	public final ReferenceCriterion getCriteria() {
		// Runs on every call, so the junction attached is whatever the factory holds at that
		// moment.
		criteria.attachJunction(conJunctionFactory.getProConJunction());
		return criteria;
	}
}

/*
 * Builds a reference criterion for a reference item. The constructor looks up the model that
 * contains the item and prepares a junction factory for that model. Callers add conditions through
 * getProFactory. buildRef then attaches the factory's current junction to the reference criterion
 * and returns it.
 */
package com.renvavex.core.criteria6;

import com.renvavex.carbon.record.criteria.ProConJunctionFactory;
import com.renvavex.core.criteria.impl.CriterionJunctionSetter;
import com.renvavex.core.criteria.impl.ReferenceCriterion;
import com.renvavex.core.criteria.impl.ReferenceCriterionImpl;
import com.renvavex.core.exception.CoreException;
import com.renvavex.core.metadata.MetadataFacade;

public final class RefItemCriteria {

    private CriterionJunctionSetter refFactory;
    private ProConJunctionFactory proFactory;

    public RefItemCriteria(String refItemCode) {
        if (refItemCode == null) {
            throw new CoreException("refItemCode is null");
        }

        // The junction factory works on the container model of the reference item, not on the item
        // code itself.
        String modelCode = MetadataFacade.newFacade().getContainer(refItemCode).getCode();

        refFactory = new ReferenceCriterionImpl(null, refItemCode);
        proFactory = new ModelJunctionFactory(modelCode);
    }

    public final ProConJunctionFactory getProFactory() {
        return proFactory;
    }

    /**
     * Attaches the junction as it stands now and returns the same ReferenceCriterion instance on
     * every call.
     */
    public final ReferenceCriterion buildRef() {

        refFactory.attachJunction(proFactory.getProConJunction());

        return refFactory;
    }

}

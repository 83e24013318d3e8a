/*
 * Builds a recursion criterion for one link code of an entry's model. The constructor creates the
 * recursion view and a guest condition factory, the set methods narrow the host and guest codes on
 * that view, and getRelationCriterion attaches the guest conditions and returns the view. The code
 * filters are written straight into that one view, so they also change criteria that were already
 * returned.
 */
package com.renvavex.core.criteria;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityRecursionCriterionFactory;
import com.renvavex.carbon.record.criteria.RecursionCriterion;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.criteria.model.RecursionRelation;
import com.renvavex.core.criteria.model.RecursionRelationView;
import com.renvavex.core.schema.node.ChildNode;

import java.util.Collection;

/**
 * Recursion criterion along one link code of a relation entry, with a depth and a condition
 * factory on the entry that filters the guests.
 */
public final class RecursionCriterionFactoryImpl implements EntityRecursionCriterionFactory {

    private RecursionRelationView recursionView;
    private EntityProConJunctionFactory guestJunctionFactory;

    public RecursionCriterionFactoryImpl(ChildNode entry, AttributeAccessor factoryContext, String liaCode, Integer recurCount) {
        this.recursionView = RecursionRelation.createByCodes(entry.getModelCode(), liaCode);
        // recurCount is passed on as given, null included.
        recursionView.setDepth(recurCount);

        this.guestJunctionFactory = new ProConJunctionFactoryImpl(entry, factoryContext);
    }

    /**
     * Returns this so the four filter setters can be chained; each one hands the collection to the
     * view unchanged.
     */
    public final EntityRecursionCriterionFactory setInHostCodes(Collection<String> aCodes) {
        recursionView.setInHostCodes(aCodes);
        return this;
    }

    public final EntityRecursionCriterionFactory setInGuestCodes(Collection<String> aCodes) {
        recursionView.setInGuestCodes(aCodes);
        return this;
    }

    public final EntityRecursionCriterionFactory setExHostCodes(Collection<String> aCodes) {
        recursionView.setExHostCodes(aCodes);
        return this;
    }

    public final EntityRecursionCriterionFactory setExGuestCodes(Collection<String> aCodes) {
        recursionView.setExGuestCodes(aCodes);
        return this;
    }

    /**
     * Callers add guest conditions here; they take effect the next time getRelationCriterion sets
     * the junction on the view.
     */
    public final EntityProConJunctionFactory getGuestJunctionFactory() {
        return guestJunctionFactory;
    }

    @Override
    public final RecursionCriterion getRelationCriterion() {
        // The guest junction is rebuilt on each call, but the same view object is returned every
        // time, so callers share it.
        recursionView.setGuestJunction(guestJunctionFactory.getProConJunction());
        return recursionView;
    }

}

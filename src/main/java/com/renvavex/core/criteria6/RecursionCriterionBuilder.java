/*
 * Builds a recursive relation criterion for one link id with a given depth, plus a junction
 * factory for the guest model. Guest-side code filters go to the criterion itself. Host code
 * filters are turned into record code conditions on that guest junction. getRecursionCriterion
 * attaches the built junction and returns the criterion.
 */
package com.renvavex.core.criteria6;

import com.renvavex.carbon.record.criteria.ProConJunctionFactory;
import com.renvavex.carbon.record.criteria.RecursionCriterion;
import com.renvavex.carbon.record.criteria.RecursionCriterionFactory;
import com.renvavex.core.criteria.model.RecursionRelation;
import com.renvavex.core.criteria.model.RecursionRelationView;

import java.util.Collection;

/**
 * 递归关系条件构造器
 */
public final class RecursionCriterionBuilder implements RecursionCriterionFactory {

    private RecursionRelationView recursionCriterion;
    private ProConJunctionFactory guestJunctionFactory;

    public RecursionCriterionBuilder(Long linkId, Integer recursionCount) {
        this.recursionCriterion = new RecursionRelation(linkId);
        this.recursionCriterion.setDepth(recursionCount);
        // The guest model code comes from the RecursionRelation built for the link id, so the
        // junction factory is for that model.
        this.guestJunctionFactory = new ModelJunctionFactory(recursionCriterion.getGuestModelCode());
    }

    @Override
    public final RecursionCriterionFactory setInHostCodes(Collection<String> inHostCodes) {
        // Null or empty collections are ignored. Otherwise the codes become a record code include
        // condition on the guest junction, and repeated calls add further conditions rather than
        // replacing.
        if (inHostCodes != null && !inHostCodes.isEmpty())
            this.guestJunctionFactory.addRecordCodeInclude(inHostCodes);
        return this;
    }

    public final RecursionCriterionFactory setInGuestCodes(Collection<String> inGuestCodes) {
        this.recursionCriterion.setAllowedCodes(inGuestCodes);
        return this;
    }

    public final RecursionCriterionFactory setExHostCodes(Collection<String> exHostCodes) {
        if (exHostCodes != null && !exHostCodes.isEmpty())
            this.guestJunctionFactory.addRecordCodeExclude(exHostCodes);
        return this;
    }

    public final RecursionCriterionFactory setExGuestCodes(Collection<String> exGuestCodes) {
        this.recursionCriterion.setDeniedCodes(exGuestCodes);
        return this;
    }

    public final ProConJunctionFactory getGuestJunctionFactory() {
        return guestJunctionFactory;
    }

    @Override
    public final RecursionCriterion getRecursionCriterion() {
        recursionCriterion.setGuestJunction(guestJunctionFactory.getProConJunction());
        return recursionCriterion;
    }

    public final String getHostModelCode() {
        return this.recursionCriterion.getHostModelCode();
    }

    @Override
    public final String getGuestModelCode() {
        return this.recursionCriterion.getGuestModelCode();
    }
}

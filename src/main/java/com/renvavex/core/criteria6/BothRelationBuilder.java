/*
 * Builds a relation criterion spanning a host model and a guest model for a set of link ids. The
 * constructor derives both model codes from link metadata and creates one ModelJunctionFactory per
 * side. Callers add side conditions through those factories and code filters through the setters.
 * getRelationCriterion then attaches the built junctions to the shared criterion.
 */
package com.renvavex.core.criteria6;

import com.renvavex.carbon.record.BothRelationCriterionFactory;
import com.renvavex.carbon.record.criteria.BothRelationCriterion;
import com.renvavex.carbon.record.criteria.ProConJunctionFactory;
import com.renvavex.core.criteria.model.BothRelation;
import com.renvavex.core.criteria.model.HostRelation;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.Collection;

/**
 * 关联关系条件集
 */
public final class BothRelationBuilder implements BothRelationCriterionFactory {

    private BothRelation criterion;
    private ProConJunctionFactory guestJunctionFactory;
    private ProConJunctionFactory hostJunctionFactory;


    /**
     * Requires a non-empty linkIds. The left model code of the first id, in iterator order, names
     * the host model, and all ids become the allowed relations. An empty collection makes
     * iterator().next() throw NoSuchElementException.
     */
    public BothRelationBuilder(Collection<Long> linkIds) {
        criterion = HostRelation.fromIds(MetadataFacade.newFacade().getLinkRecord(linkIds.iterator().next()).getLeftModelCode(), linkIds);
        criterion.setAllowedRelations(linkIds);
        guestJunctionFactory = new ModelJunctionFactory(criterion.getGuestModelCode());
        hostJunctionFactory = new ModelJunctionFactory(criterion.getHostModelCode());
    }

    /**
     * 查询两模型间的关系
     *
     * @param modelTwo
     * @param modelOne
     */
    private BothRelationBuilder(String modelTwo, String modelOne) {
        this(MetadataFacade.newFacade().getLinkedIdsByKey(modelTwo, modelOne));
    }

    @Override
    public final BothRelationCriterionFactory setInHostCodes(Collection<String> inHostCodes) {
        criterion.setAllowedKeys(inHostCodes);
        return this;
    }

    public final BothRelationCriterionFactory setInGuestCodes(Collection<String> inGuestCodes) {
        criterion.setAllowedCodes(inGuestCodes);
        return this;
    }

    @Override
    public final ProConJunctionFactory getGuestJunctionFactory() {
        return guestJunctionFactory;
    }

    public final ProConJunctionFactory getHostJunctionFactory() {
        return hostJunctionFactory;
    }

    @Override
    public final BothRelationCriterion getRelationCriterion() {
        // Each call rebuilds both junctions and overwrites them on the same criterion object.
        criterion.setGuestJunction(guestJunctionFactory.getProConJunction());
        criterion.setHostJunction(hostJunctionFactory.getProConJunction());
        return criterion;
    }

}

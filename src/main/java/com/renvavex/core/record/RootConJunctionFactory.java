/*
 * Combines the junctions of registered ProRecordDefinition providers under one RelationConjunction
 * named by a record identity's user code. The provider list is static and shared by every call, so
 * each build uses the providers registered so far and returns a new group.
 */
package com.renvavex.core.record;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.criteria.impl.CriterionGroup;
import com.renvavex.core.criteria.model.RelationConjunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one root conjunction from all registered providers.
 */
public final class RootConJunctionFactory {

    /**
     * Static and shared by all callers; registration order is the order in which junctions are
     * added to the root group.
     */
    private static List<ProRecordDefinition> junctionProviders = new ArrayList<ProRecordDefinition>();

    private static void registerProvider(ProRecordDefinition junctionProvider) {
        junctionProviders.add(junctionProvider);
    }

    /**
     * metaMethod must be non-null; its user code names the root group.
     */
    public static ProConJunction buildConJunction(RecordIdentity metaMethod) {
        ProConJunction junction = null;
        CriterionGroup rootJunction = new RelationConjunction(metaMethod.getUserCode());
        // Providers are visited in registration order; with none registered, an empty root group
        // is returned.
        for (int i = 0; i < junctionProviders.size(); i++) {
            ProRecordDefinition junctionProvider = junctionProviders.get(i);
            // Providers that return null add nothing, so the root group can stay empty even when
            // providers exist.
            if ((junction = junctionProvider.getJunction()) != null) {
                rootJunction.addJunction(junction);
            }
        }
        return rootJunction;
    }
}

/*
 * Builds relation criterion groups for a model. Each group combines the root junction derived from
 * the held RecordIdentity with the model's own junction.
 */
package com.renvavex.core.integration;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.record.RootConJunctionFactory;
import com.renvavex.core.record.RecordIdentity;
import com.renvavex.core.criteria.impl.CriterionGroup;
import com.renvavex.core.criteria.model.RelationConjunction;
import com.renvavex.core.schema.node.MetaModel;

public final class ProConJunctionBuilder {
    private RecordIdentity dependency;

    public ProConJunctionBuilder(RecordIdentity dependency) {
        this.dependency = dependency;
    }

    /**
     * Wraps the model-level group from buildConJunction and the caller's expression in an outer
     * group named after the model. relationHelper must be non-null here, because its name is read
     * first.
     */
    public final ProConJunction buildJunction(MetaModel relationHelper, ProConJunction expression) {
        CriterionGroup group = new RelationConjunction(relationHelper.getName());
        group.addJunction(buildConJunction(relationHelper));
        group.addJunction(expression);

        return group;
    }

    public final ProConJunction buildConJunction(MetaModel relationHelper) {
        CriterionGroup queryParam = null;

        // A null model yields null instead of a group.
        if (null != relationHelper) {
            queryParam = new RelationConjunction(relationHelper.getName());
            queryParam.addJunction(RootConJunctionFactory.buildConJunction(this.dependency));
            queryParam.addJunction(relationHelper.getJunction());
        }

        return queryParam;
    }
}

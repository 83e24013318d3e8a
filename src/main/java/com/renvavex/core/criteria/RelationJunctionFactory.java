/*
 * Builds the RelationJunction for one schema entry: a RelationLink from the parent node's model to
 * the entry's model. The link carries the entry's relation criterion plus any recursion criteria
 * that were requested. The relation criterion factory is created once in the constructor, while
 * recursion factories are created on demand and cached per code. getRelationJunction reads all of
 * them each time it is called.
 */
package com.renvavex.core.criteria;

import com.renvavex.carbon.entity.query.EntityRecursionCriterionFactory;
import com.renvavex.carbon.entity.query.EntityRelationCriterionFactory;
import com.renvavex.carbon.entity.query.EntityRelationJunctionFactory;
import com.renvavex.carbon.record.criteria.RelationJunction;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.criteria.model.RelationLink;
import com.renvavex.core.schema.node.ChildNode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class RelationJunctionFactory implements EntityRelationJunctionFactory {

    private ChildNode structure;

    /**
     * Accessor passed to each recursion factory created here.
     */
    private AttributeAccessor factoryContext;

    private Collection<Long> relationTypes;

    private EntityRelationCriterionFactory relationCriterionFactory;

    /**
     * Recursion factories keyed by code; each code is cached once, with the depth from its first
     * request.
     */
    private Map<String, EntityRecursionCriterionFactory> recursionCriterionFactories;

    private static Logger logger;

    static {
        LoggerFactory.getLogger(RelationJunctionFactory.class);
    }

    public RelationJunctionFactory(ChildNode entry, AttributeAccessor factoryContext) {
        this.structure = entry;
        // The entry's ids. A recursion factory is only created for a code among the names of
        // these relation types.
        this.relationTypes = entry.getIds();
        this.factoryContext = factoryContext;

        this.relationCriterionFactory = new RelationCriterionFactoryImpl(entry, factoryContext);
        this.recursionCriterionFactories = new HashMap<>();
    }

    @Override
    public RelationJunction getRelationJunction() {
        // The link unit runs from the parent node's model code to this entry's model code.
        RelationLink linkUnit = new RelationLink(structure.getFrom().getModelCode(), structure.getModelCode());
        // The criterion is read at this point, so guest conditions added later only appear in the
        // next junction built.
        linkUnit.setRelationCriterion(relationCriterionFactory.getRelationCriterion());

        recursionCriterionFactories.values().forEach(factory -> linkUnit.addRecursionCriterion(factory.getRelationCriterion()));
        return linkUnit;
    }

    @Override
    public EntityRelationCriterionFactory getRelationCriterionFactory() {
        return relationCriterionFactory;
    }

    @Override
    public EntityRecursionCriterionFactory getRecursionCriteriaFactory(String liaCode, Integer recurCount) {
        // A factory is made only when none is cached for the code and the entry's names contain
        // it; a later call with a different recurCount returns the cached factory and ignores the
        // new depth, and a code not among the names gives null.
        if (recursionCriterionFactories.get(liaCode) == null && structure.getNames().contains(liaCode)) {//条目里包含code
            RecursionCriterionFactoryImpl recursionFactory = new RecursionCriterionFactoryImpl(structure, factoryContext, liaCode, recurCount);
            recursionCriterionFactories.put(liaCode, recursionFactory);
        }
        return recursionCriterionFactories.get(liaCode);
    }

}

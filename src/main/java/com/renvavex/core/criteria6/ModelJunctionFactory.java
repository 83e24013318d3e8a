/*
 * Collects record conditions for one model and turns them, on demand, into a RelationConjunction
 * group. Plain field conditions go to a ModelCriteriaFactory, and whole junctions can be merged
 * in. Relation and recursion sub-builders are created lazily and cached per guest model code or
 * link id. getProConJunction combines all four sources into one group, joining relation and
 * recursion criteria that point at the same guest model under a single RelationLink. Because
 * sub-builders are cached, conditions added to them at any time before getProConJunction are
 * included.
 */
package com.renvavex.core.criteria6;

import com.renvavex.carbon.record.criteria.ConJunction;
import com.renvavex.carbon.record.criteria.ConJunctionFactory;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.ProConJunctionFactory;
import com.renvavex.carbon.record.criteria.RecursionCriterionFactory;
import com.renvavex.carbon.record.criteria.RelationCriterionFactory;
import com.renvavex.core.criteria.impl.CriterionGroup;
import com.renvavex.core.criteria.impl.DenyCriterion;
import com.renvavex.core.criteria.model.RelationConjunction;
import com.renvavex.core.criteria.model.RelationLink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 关系条件集
 */
public class ModelJunctionFactory implements ProConJunctionFactory {
    private static Logger logger;

    static {
        LoggerFactory.getLogger(ModelJunctionFactory.class);
    }

    /**
     * Junctions merged from outside, kept in merge order; each is added to the output group before
     * the model's own criteria.
     */
    private Collection<ProConJunction> conJunctions = new ArrayList<>();
    /**
     * Holds the model's own field conditions; every add method of this class forwards here.
     */
    private ConJunctionFactory conJunctionFactory;
    /**
     * Relation sub-builders keyed by guest model code; filled only by getRelationCriterionFactory.
     */
    private Map<String, RelationCriterionFactory> relationFactories = new HashMap<>();
    /**
     * Recursion sub-builders keyed by link id; filled only by getRecursionCriterionFactory.
     */
    private Map<Long, RecursionCriterionFactory> recursionFactories = new HashMap<>();
    private String modelCode;

    public ModelJunctionFactory(String linkModelCode) {
        this.modelCode = linkModelCode;
        this.conJunctionFactory = new ModelCriteriaFactory(linkModelCode);
    }

    @Override
    public ProConJunctionFactory merge(ProConJunction conJunction) {
        // A null junction is skipped, so merge(null) changes nothing and still returns this for
        // chaining.
        if (conJunction != null) {
            this.conJunctions.add(conJunction);
        }
        return this;
    }

    @Override
    public ProConJunction getProConJunction() {
        // A fresh group is created on every call; calling again rebuilds it from the current state
        // of the factories.
        CriterionGroup group = new RelationConjunction(modelCode);
        // With no merged junctions, no own criteria and no relation or recursion factories, the
        // empty group for this model is returned as is.
        if (conJunctions.isEmpty() && conJunctionFactory.getJunction().getCriterions().isEmpty()
                && relationFactories.isEmpty() && recursionFactories.isEmpty()){
            return  group;
        }
        // Merged junctions go in first, then the own criteria via fillJunction, then the relation
        // links.
        conJunctions.forEach(item->group.addJunction(item));

        // The return value is not needed, since fillJunction adds into the same group it is given.
        fillJunction(group,conJunctionFactory);
        // Collects one RelationLink per guest model code, shared by relation and recursion
        // criteria. Example: a relation builder for guest b and a recursion builder whose guest
        // model is b both land on the link created for (modelCode, b).
        Map<String, RelationLink> map = new HashMap<>();
        relationFactories.forEach((key,relationFactory)->{
            if (!map.containsKey(key)){
                map.put(key, new RelationLink(modelCode,key));
            }
            // The relation criterion may be null, since RelationCriterionBuilder returns null when
            // its criterion is not useful; it is passed on as is.
            map.get(key).setRelationCriterion(relationFactory.getRelationCriterion());
        });
        if (!recursionFactories.isEmpty())
            recursionFactories.values().forEach(recursionFactory->{
                String guestCode = recursionFactory.getGuestModelCode();
                if (!map.containsKey(guestCode)){
                    map.put(guestCode,new RelationLink(modelCode,guestCode));
                }
                // Several link ids can share a guest model, so each recursion criterion is added
                // to the link rather than set.
                map.get(guestCode).addRecursionCriterion(recursionFactory.getRecursionCriterion());
            });
        group.addRelations(map.values());
        return group;
    }

    /**
     * Copies the own conditions into the group. A denied factory contributes a single
     * DenyCriterion and its other criteria are skipped; a null junction contributes nothing.
     */
    private static ProConJunction fillJunction(CriterionGroup group, ConJunctionFactory conJunctionFactory) {
        if (conJunctionFactory.isDenied()) {
            group.addCriterion(new DenyCriterion());
            return group;
        }
        ConJunction junction;
        if ((junction = conJunctionFactory.getJunction()) == null)
            return group;
        group.addCriterions(junction.getCriterions());
        return group;
    }

    @Override
    public RelationCriterionFactory getRelationCriterionFactory(String guestModelCode) {
        // Lazily creates one RelationCriterionBuilder per guest model code and returns the cached
        // one afterwards, so conditions from separate calls with the same code accumulate on one
        // builder.
        if (relationFactories.get(guestModelCode) == null) {
            relationFactories.put(guestModelCode, new RelationCriterionBuilder(modelCode, guestModelCode));
        }
        return relationFactories.get(guestModelCode);
    }

    @Override
    public RecursionCriterionFactory getRecursionCriterionFactory(Long linkId, Integer recursionCount) {
        // The builder is cached by link id, and recursionCount only applies when the builder is
        // first created. Example: calling with (7, 3) and then (7, 5) returns the same builder,
        // still built with count 3.
        RecursionCriterionFactory criterionFactory = recursionFactories.get(linkId);
        if (criterionFactory == null) {
            criterionFactory = new RecursionCriterionBuilder(linkId, recursionCount);
            recursionFactories.put(linkId, criterionFactory);
        }
        return criterionFactory;
    }

    @Override
    public RecursionCriterionFactory getRecursionCriterionFactory(Long linkId) {
        // Passes -1 as the recursion count under the same cache rule: if a builder for linkId
        // already exists, its count is kept.
        return getRecursionCriterionFactory(linkId, -1);
    }

    @Override
    public ProConJunctionFactory addIsNull(String itemCode) {
        // This and every add method below forward to conJunctionFactory and return this. Their
        // conditions reach the output only through fillJunction in getProConJunction.
        conJunctionFactory.addIsNull(itemCode);
        return this;
    }

    @Override
    public ProConJunctionFactory addIsNotNull(String itemCode) {
        conJunctionFactory.addIsNotNull(itemCode);
        return this;
    }

    @Override
    public ProConJunctionFactory addEqual(String itemCode, Object itemValue) {
        conJunctionFactory.addEqual(itemCode, itemValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addNotEqual(String itemCode, Object itemValue) {
        conJunctionFactory.addNotEqual(itemCode, itemValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addContain(String itemCode, Object itemValue) {
        conJunctionFactory.addContain(itemCode, itemValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addBeginWith(String itemCode, Object itemValue) {
        conJunctionFactory.addBeginWith(itemCode, itemValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addEndWith(String itemCode, Object itemValue) {
        conJunctionFactory.addEndWith(itemCode, itemValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addNotContain(String itemCode, Object itemValue) {
        conJunctionFactory.addNotContain(itemCode, itemValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addNotBeginWith(String itemCode, Object itemValue) {
        conJunctionFactory.addNotBeginWith(itemCode, itemValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addNotEndWith(String itemCode, Object itemValue) {
        conJunctionFactory.addNotEndWith(itemCode, itemValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addLessThan(String itemCode, Object itemValue) {
        conJunctionFactory.addLessThan(itemCode, itemValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addLessOrEqual(String itemCode, Object itemValue) {
        conJunctionFactory.addLessOrEqual(itemCode, itemValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addGreaterThan(String itemCode, Object itemValue) {
        conJunctionFactory.addGreaterThan(itemCode, itemValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addGreaterOrEqual(String itemCode, Object itemValue) {
        conJunctionFactory.addGreaterOrEqual(itemCode, itemValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addRecordCodeEqual(Object itemValue) {
        conJunctionFactory.addRecordCodeEqual(itemValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addRecordCodeNotEqual(Object itemValue) {
        conJunctionFactory.addRecordCodeNotEqual(itemValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addBetween(String itemCode, String leftValue, String rightValue) {
        conJunctionFactory.addBetween(itemCode, leftValue, rightValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addOpenBetween(String itemCode, String leftValue, String rightValue) {
        conJunctionFactory.addOpenBetween(itemCode, leftValue, rightValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addLeftOpenBetween(String itemCode, String leftValue, String rightValue) {
        conJunctionFactory.addLeftOpenBetween(itemCode, leftValue, rightValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addRightOpenBetween(String itemCode, String leftValue, String rightValue) {
        conJunctionFactory.addRightOpenBetween(itemCode, leftValue, rightValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addNotBetween(String itemCode, String leftValue, String rightValue) {
        conJunctionFactory.addNotBetween(itemCode, leftValue, rightValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addOpenNotBetween(String itemCode, String leftValue, String rightValue) {
        conJunctionFactory.addOpenNotBetween(itemCode, leftValue, rightValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addLeftOpenNotBetween(String itemCode, String leftValue, String rightValue) {
        conJunctionFactory.addLeftOpenNotBetween(itemCode, leftValue, rightValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addRightOpenNotBetween(String itemCode, String leftValue, String rightValue) {
        conJunctionFactory.addRightOpenNotBetween(itemCode, leftValue, rightValue);
        return this;
    }

    @Override
    public ProConJunctionFactory addInclude(String itemCode, Collection<String> itemValues) {
        conJunctionFactory.addInclude(itemCode, itemValues);
        return this;
    }

    @Override
    public ProConJunctionFactory addExclude(String itemCode, Collection<String> itemValues) {
        conJunctionFactory.addExclude(itemCode, itemValues);
        return this;
    }

    @Override
    public ProConJunctionFactory addRecordCodeInclude(Collection<String> itemValues) {
        conJunctionFactory.addRecordCodeInclude(itemValues);
        return this;
    }

    @Override
    public ProConJunctionFactory addRecordCodeExclude(Collection<String> itemValues) {
        conJunctionFactory.addRecordCodeExclude(itemValues);
        return this;
    }

    @Override
    public ProConJunctionFactory addDenied() {
        // When this makes conJunctionFactory report isDenied, fillJunction emits only a
        // DenyCriterion for the own conditions.
        conJunctionFactory.addDenied();
        return this;
    }

    @Override
    public ConJunction getJunction() {
        // Returns only the own field conditions, without merged junctions or relation and
        // recursion criteria.
        return conJunctionFactory.getJunction();
    }

    @Override
    public boolean isDenied() {
        return conJunctionFactory.isDenied();
    }

    @Override
    public ConJunctionFactory getConJunctionFactory() {
        return conJunctionFactory;
    }
}

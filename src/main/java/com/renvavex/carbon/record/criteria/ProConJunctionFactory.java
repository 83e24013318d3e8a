/*
 * Builds the criteria of one model through one fluent chain, in which every plain add method
 * returns this same factory. Criteria can also come from a junction built elsewhere through merge,
 * and relation and recursion criteria come from the factories handed out per guest model or per
 * relation type. getProConJunction then returns everything added so far as one junction, so it
 * should be read after the adds that are meant to be part of it. getConJunctionFactory gives
 * access to the plain-criteria side alone.
 */
package com.renvavex.carbon.record.criteria;

import java.util.Collection;

/**
 * Builds the criteria of one model: plain criteria (the add methods, which return this factory),
 * relation criteria to guest models and recursion criteria along relation types.
 */
public interface ProConJunctionFactory extends ConJunctionFactory {

    /**
     * Adds the criteria of a junction built elsewhere.
     */
    ProConJunctionFactory merge(ProConJunction conJunction);

    /**
     * @return every criterion added so far, as one junction
     */
    ProConJunction getProConJunction();

    /**
     * @return the factory of the relation criteria to the guest model (the same one on every call)
     */
    RelationCriterionFactory getRelationCriterionFactory(String guestModelCode);

    /**
     * @return the factory of the recursion criteria along the relation type, to the depth
     */
    RecursionCriterionFactory getRecursionCriterionFactory(Long relationType, Integer recursionDepth);

    /**
     * @return the factory of the recursion criteria along the relation type, to the default depth
     */
    RecursionCriterionFactory getRecursionCriterionFactory(Long relationType);

    /**
     * @return the factory of the plain criteria
     */
    ConJunctionFactory getConJunctionFactory();

    /**
     * Each add method below re-declares the ConJunctionFactory one with ProConJunctionFactory as
     * its return type. A chain such as addEqual(...).addIsNull(...) therefore still reaches merge,
     * getProConJunction and the relation and recursion factories, and an implementation has to
     * return this factory rather than a plain ConJunctionFactory.
     */
    @Override
    ProConJunctionFactory addIsNull(String itemCode);

    @Override
    ProConJunctionFactory addIsNotNull(String itemCode);

    @Override
    ProConJunctionFactory addEqual(String itemCode, Object value);

    @Override
    ProConJunctionFactory addNotEqual(String itemCode, Object value);

    @Override
    ProConJunctionFactory addContain(String itemCode, Object value);

    @Override
    ProConJunctionFactory addBeginWith(String itemCode, Object value);

    @Override
    ProConJunctionFactory addEndWith(String itemCode, Object value);

    @Override
    ProConJunctionFactory addNotContain(String itemCode, Object value);

    @Override
    ProConJunctionFactory addNotBeginWith(String itemCode, Object value);

    @Override
    ProConJunctionFactory addNotEndWith(String itemCode, Object value);

    @Override
    ProConJunctionFactory addLessThan(String itemCode, Object value);

    @Override
    ProConJunctionFactory addLessOrEqual(String itemCode, Object value);

    @Override
    ProConJunctionFactory addGreaterThan(String itemCode, Object value);

    @Override
    ProConJunctionFactory addGreaterOrEqual(String itemCode, Object value);

    /**
     * The between methods take both range ends as String, not Object as the single-value
     * comparisons do, so dates or numbers have to be passed already written as text.
     */
    @Override
    ProConJunctionFactory addBetween(String itemCode, String left, String right);

    @Override
    ProConJunctionFactory addOpenBetween(String itemCode, String left, String right);

    @Override
    ProConJunctionFactory addLeftOpenBetween(String itemCode, String left, String right);

    @Override
    ProConJunctionFactory addRightOpenBetween(String itemCode, String left, String right);

    @Override
    ProConJunctionFactory addNotBetween(String itemCode, String left, String right);

    @Override
    ProConJunctionFactory addOpenNotBetween(String itemCode, String left, String right);

    @Override
    ProConJunctionFactory addLeftOpenNotBetween(String itemCode, String left, String right);

    @Override
    ProConJunctionFactory addRightOpenNotBetween(String itemCode, String left, String right);

    @Override
    ProConJunctionFactory addInclude(String itemCode, Collection<String> values);

    @Override
    ProConJunctionFactory addExclude(String itemCode, Collection<String> values);

    /**
     * The record-code methods apply equal, not-equal, include and exclude to the record code
     * itself, so they take no item code.
     */
    @Override
    ProConJunctionFactory addRecordCodeEqual(Object value);

    @Override
    ProConJunctionFactory addRecordCodeNotEqual(Object value);

    @Override
    ProConJunctionFactory addRecordCodeInclude(Collection<String> values);

    @Override
    ProConJunctionFactory addRecordCodeExclude(Collection<String> values);

    @Override
    ProConJunctionFactory addDenied();
}

/*
 * Lets the criteria of a record query be written as one fluent chain. Each add or merge returns
 * this factory type, and goBack hands control back to the query, as in
 * query.getProConJunctionFactory().addEqual(item, v).goBack().queryRecords(). The overrides change
 * nothing but the return type, which Java allows because this type is a subtype of what the parent
 * methods return.
 */
package com.renvavex.carbon.record;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.ProConJunctionFactory;

import java.util.Collection;

/**
 * The criteria factory of a record query: every add method returns this factory, and
 * {@link #goBack()} returns the query it belongs to.
 */
public interface RecordQueryProConJunctionFactory extends ProConJunctionFactory {

    /**
     * @return the query whose criteria this factory builds
     */
    RecordQueryFactory goBack();

    /**
     * Merging another junction keeps the chain on this factory, so goBack is still reachable after
     * it.
     */
    @Override
    RecordQueryProConJunctionFactory merge(ProConJunction conJunction);

    @Override
    RecordQueryProConJunctionFactory addIsNull(String itemCode);

    @Override
    RecordQueryProConJunctionFactory addIsNotNull(String itemCode);

    /**
     * Each add of this kind puts one item-against-value criterion into the junction of the query.
     */
    @Override
    RecordQueryProConJunctionFactory addEqual(String itemCode, Object value);

    @Override
    RecordQueryProConJunctionFactory addNotEqual(String itemCode, Object value);

    @Override
    RecordQueryProConJunctionFactory addContain(String itemCode, Object value);

    @Override
    RecordQueryProConJunctionFactory addBeginWith(String itemCode, Object value);

    @Override
    RecordQueryProConJunctionFactory addEndWith(String itemCode, Object value);

    @Override
    RecordQueryProConJunctionFactory addNotContain(String itemCode, Object value);

    @Override
    RecordQueryProConJunctionFactory addNotBeginWith(String itemCode, Object value);

    @Override
    RecordQueryProConJunctionFactory addNotEndWith(String itemCode, Object value);

    @Override
    RecordQueryProConJunctionFactory addLessThan(String itemCode, Object value);

    @Override
    RecordQueryProConJunctionFactory addLessOrEqual(String itemCode, Object value);

    @Override
    RecordQueryProConJunctionFactory addGreaterThan(String itemCode, Object value);

    @Override
    RecordQueryProConJunctionFactory addGreaterOrEqual(String itemCode, Object value);

    /**
     * The between forms take both bounds as strings, unlike the single-value forms, which take any
     * object.
     */
    @Override
    RecordQueryProConJunctionFactory addBetween(String itemCode, String left, String right);

    @Override
    RecordQueryProConJunctionFactory addOpenBetween(String itemCode, String left, String right);

    @Override
    RecordQueryProConJunctionFactory addLeftOpenBetween(String itemCode, String left, String right);

    @Override
    RecordQueryProConJunctionFactory addRightOpenBetween(String itemCode, String left, String right);

    @Override
    RecordQueryProConJunctionFactory addNotBetween(String itemCode, String left, String right);

    @Override
    RecordQueryProConJunctionFactory addOpenNotBetween(String itemCode, String left, String right);

    @Override
    RecordQueryProConJunctionFactory addLeftOpenNotBetween(String itemCode, String left, String right);

    @Override
    RecordQueryProConJunctionFactory addRightOpenNotBetween(String itemCode, String left, String right);

    /**
     * Include and exclude take a collection of string values for one item.
     */
    @Override
    RecordQueryProConJunctionFactory addInclude(String itemCode, Collection<String> values);

    @Override
    RecordQueryProConJunctionFactory addExclude(String itemCode, Collection<String> values);

    /**
     * The record-code forms need no item code, since they test the code of the record itself.
     */
    @Override
    RecordQueryProConJunctionFactory addRecordCodeEqual(Object value);

    @Override
    RecordQueryProConJunctionFactory addRecordCodeNotEqual(Object value);

    @Override
    RecordQueryProConJunctionFactory addRecordCodeInclude(Collection<String> values);

    @Override
    RecordQueryProConJunctionFactory addRecordCodeExclude(Collection<String> values);

    /**
     * After addDenied the factory still returns itself, so goBack can follow it like any other
     * add.
     */
    @Override
    RecordQueryProConJunctionFactory addDenied();
}

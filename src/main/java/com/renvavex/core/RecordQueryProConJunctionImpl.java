/*
 * Adapts a ProConJunctionFactory to the fluent interface used by record queries. Read methods, the
 * sub-factory getters and merge forward to the wrapped delegate, while every add method forwards
 * to the ConJunctionFactory taken from that delegate once in the constructor and then returns this
 * so conditions can be chained. goBack ends the chain by returning the owning query, so a caller
 * can write query.getProConJunctionFactory().addEqual(a, x).addIsNull(b).goBack().queryRecords().
 */
package com.renvavex.core;

import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.record.RecordQueryProConJunctionFactory;
import com.renvavex.carbon.record.criteria.ConJunction;
import com.renvavex.carbon.record.criteria.ConJunctionFactory;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.ProConJunctionFactory;
import com.renvavex.carbon.record.criteria.RecursionCriterionFactory;
import com.renvavex.carbon.record.criteria.RelationCriterionFactory;

import java.util.Collection;

public final class RecordQueryProConJunctionImpl implements RecordQueryProConJunctionFactory {

    private ProConJunctionFactory delegate;
    private ConJunctionFactory conJunctionFactory;
    private RecordQueryFactory owner;

    public RecordQueryProConJunctionImpl(ProConJunctionFactory delegate, RecordQueryFactory owner) {
        this.owner = owner;
        this.delegate = delegate;
        // Captured once; if the delegate later hands out a different ConJunctionFactory, the add
        // methods here keep using this first one.
        conJunctionFactory = delegate.getConJunctionFactory();
    }

    @Override
    public final ProConJunction getProConJunction() {
        // Reads from the delegate, not from conJunctionFactory, so what it shows of the add calls
        // depends on how the delegate ties that factory to its junction.
        return delegate.getProConJunction();
    }

    @Override
    public final RelationCriterionFactory getRelationCriterionFactory(String guestModelCode) {
        // Returns the delegate's factory directly; calls made on it do not return to this object,
        // so keep a reference to continue the chain.
        return delegate.getRelationCriterionFactory(guestModelCode);
    }

    @Override
    public final RecursionCriterionFactory getRecursionCriterionFactory(Long relationType, Integer recursionDepth) {
        return delegate.getRecursionCriterionFactory(relationType, recursionDepth);
    }

    @Override
    public final RecursionCriterionFactory getRecursionCriterionFactory(Long relationType) {
        // Leaves the recursion depth to the delegate, whereas the other overload passes one
        // explicitly.
        return delegate.getRecursionCriterionFactory(relationType);
    }

    @Override
    public final ConJunction getJunction() {
        return delegate.getJunction();
    }

    @Override
    public final boolean isDenied() {
        // Delegated, so it reflects addDenied only through the delegate's own state.
        return delegate.isDenied();
    }

    /**
     * Reached only through goBack.
     */
    private RecordQueryFactory getOwner() {
        return owner;
    }

    @Override
    public final ConJunctionFactory getConJunctionFactory() {
        // Returns the factory cached in the constructor, not a fresh one from the delegate.
        return conJunctionFactory;
    }

    @Override
    public final RecordQueryProConJunctionFactory addIsNull(String itemCode) {
        // Takes only an item code; null checks carry no value argument.
        conJunctionFactory.addIsNull(itemCode);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addIsNotNull(String itemCode) {
        conJunctionFactory.addIsNotNull(itemCode);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addEqual(String itemCode, Object value) {
        // The value is passed through untouched as an Object, so any type conversion or null
        // handling is up to ConJunctionFactory.
        conJunctionFactory.addEqual(itemCode, value);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addNotEqual(String itemCode, Object value) {
        conJunctionFactory.addNotEqual(itemCode, value);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addContain(String itemCode, Object value) {
        // The contain, begin and end variants and their negations all forward the same way, each
        // call adding one condition to the same cached factory.
        conJunctionFactory.addContain(itemCode, value);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addBeginWith(String itemCode, Object value) {
        conJunctionFactory.addBeginWith(itemCode, value);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addEndWith(String itemCode, Object value) {
        conJunctionFactory.addEndWith(itemCode, value);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addNotContain(String itemCode, Object value) {
        conJunctionFactory.addNotContain(itemCode, value);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addNotBeginWith(String itemCode, Object value) {
        conJunctionFactory.addNotBeginWith(itemCode, value);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addNotEndWith(String itemCode, Object value) {
        conJunctionFactory.addNotEndWith(itemCode, value);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addLessThan(String itemCode, Object value) {
        // Comparison values are Objects passed unchanged, so how an item is compared is decided by
        // ConJunctionFactory.
        conJunctionFactory.addLessThan(itemCode, value);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addLessOrEqual(String itemCode, Object value) {
        conJunctionFactory.addLessOrEqual(itemCode, value);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addGreaterThan(String itemCode, Object value) {
        conJunctionFactory.addGreaterThan(itemCode, value);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addGreaterOrEqual(String itemCode, Object value) {
        conJunctionFactory.addGreaterOrEqual(itemCode, value);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addRecordCodeEqual(Object value) {
        // Targets the record code instead of a named item, so it takes no itemCode.
        conJunctionFactory.addRecordCodeEqual(value);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addRecordCodeNotEqual(Object value) {
        conJunctionFactory.addRecordCodeNotEqual(value);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addBetween(String itemCode, String lowerLimit, String upperLimit) {
        // Both limits are Strings passed unchanged; which ends count as open in this and the
        // variants below is decided by ConJunctionFactory.
        conJunctionFactory.addBetween(itemCode, lowerLimit, upperLimit);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addOpenBetween(String itemCode, String lowerLimit, String upperLimit) {
        conJunctionFactory.addOpenBetween(itemCode, lowerLimit, upperLimit);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addLeftOpenBetween(String itemCode, String lowerLimit, String upperLimit) {
        conJunctionFactory.addLeftOpenBetween(itemCode, lowerLimit, upperLimit);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addRightOpenBetween(String itemCode, String lowerLimit, String upperLimit) {
        conJunctionFactory.addRightOpenBetween(itemCode, lowerLimit, upperLimit);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addNotBetween(String itemCode, String lowerLimit, String upperLimit) {
        // The not-between variants mirror the between ones, with the same String limits and the
        // same forwarding.
        conJunctionFactory.addNotBetween(itemCode, lowerLimit, upperLimit);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addOpenNotBetween(String itemCode, String lowerLimit, String upperLimit) {
        conJunctionFactory.addOpenNotBetween(itemCode, lowerLimit, upperLimit);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addLeftOpenNotBetween(String itemCode, String lowerLimit, String upperLimit) {
        conJunctionFactory.addLeftOpenNotBetween(itemCode, lowerLimit, upperLimit);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addRightOpenNotBetween(String itemCode, String lowerLimit, String upperLimit) {
        conJunctionFactory.addRightOpenNotBetween(itemCode, lowerLimit, upperLimit);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addInclude(String itemCode, Collection<String> values) {
        // This method passes the collection on as given, without copying it or filtering
        // duplicates.
        conJunctionFactory.addInclude(itemCode, values);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addExclude(String itemCode, Collection<String> values) {
        conJunctionFactory.addExclude(itemCode, values);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addRecordCodeInclude(Collection<String> values) {
        // Same as addInclude but matched against record codes, so no item code is needed.
        conJunctionFactory.addRecordCodeInclude(values);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addRecordCodeExclude(Collection<String> values) {
        conJunctionFactory.addRecordCodeExclude(values);
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory addDenied() {
        // Takes no arguments; the result is read back through isDenied, which asks the delegate.
        conJunctionFactory.addDenied();
        return this;
    }

    @Override
    public final RecordQueryProConJunctionFactory merge(ProConJunction conJunction) {
        // Merges into the delegate rather than into conJunctionFactory, unlike the add methods.
        delegate.merge(conJunction);
        return this;
    }

    /**
     * This is the owner given to the constructor; RecordQueryImpl passes itself.
     */
    @Override
    public final RecordQueryFactory goBack() {
        return getOwner();
    }
}

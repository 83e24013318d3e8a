/*
 * Builds the plain criteria of one model through chained calls. Each add method records one
 * criterion, on an item or, for the record-code forms, on the record code, and returns this
 * factory. getJunction returns what was built, and isDenied reports whether addDenied was called.
 */
package com.renvavex.carbon.record.criteria;

import java.util.Collection;

/**
 * Builds the plain criteria (item against value) of one model. Every add method adds one
 * criterion and returns this factory.
 */
public interface ConJunctionFactory {

    /**
     * The null tests take only the item code, having no value to compare with.
     */
    ConJunctionFactory addIsNull(String itemCode);

    ConJunctionFactory addIsNotNull(String itemCode);

    ConJunctionFactory addEqual(String itemCode, Object value);

    ConJunctionFactory addNotEqual(String itemCode, Object value);

    /**
     * Contain, begin-with and end-with test whether the item's text holds the value anywhere, at
     * its start or at its end; the not forms are their negations.
     */
    ConJunctionFactory addContain(String itemCode, Object value);

    ConJunctionFactory addBeginWith(String itemCode, Object value);

    ConJunctionFactory addEndWith(String itemCode, Object value);

    ConJunctionFactory addNotContain(String itemCode, Object value);

    ConJunctionFactory addNotBeginWith(String itemCode, Object value);

    ConJunctionFactory addNotEndWith(String itemCode, Object value);

    ConJunctionFactory addLessThan(String itemCode, Object value);

    ConJunctionFactory addLessOrEqual(String itemCode, Object value);

    ConJunctionFactory addGreaterThan(String itemCode, Object value);

    ConJunctionFactory addGreaterOrEqual(String itemCode, Object value);

    /**
     * left &lt;= value &lt;= right
     */
    ConJunctionFactory addBetween(String itemCode, String left, String right);

    /**
     * left &lt; value &lt; right
     */
    ConJunctionFactory addOpenBetween(String itemCode, String left, String right);

    /**
     * left &lt; value &lt;= right
     */
    ConJunctionFactory addLeftOpenBetween(String itemCode, String left, String right);

    /**
     * left &lt;= value &lt; right
     */
    ConJunctionFactory addRightOpenBetween(String itemCode, String left, String right);

    /**
     * Each not-between form is the negation of the between form with the same openness.
     */
    ConJunctionFactory addNotBetween(String itemCode, String left, String right);

    ConJunctionFactory addOpenNotBetween(String itemCode, String left, String right);

    ConJunctionFactory addLeftOpenNotBetween(String itemCode, String left, String right);

    ConJunctionFactory addRightOpenNotBetween(String itemCode, String left, String right);

    /**
     * Include and exclude test the item against a collection of values rather than one.
     */
    ConJunctionFactory addInclude(String itemCode, Collection<String> values);

    ConJunctionFactory addExclude(String itemCode, Collection<String> values);

    /**
     * The record-code forms need no item code, as they test the record's own code.
     */
    ConJunctionFactory addRecordCodeEqual(Object value);

    ConJunctionFactory addRecordCodeNotEqual(Object value);

    ConJunctionFactory addRecordCodeInclude(Collection<String> values);

    ConJunctionFactory addRecordCodeExclude(Collection<String> values);

    /**
     * Denies everything: the junction then matches no record.
     */
    ConJunctionFactory addDenied();

    /**
     * @return the criteria added so far
     */
    ConJunction getJunction();

    /**
     * @return whether {@link #addDenied()} was called
     */
    boolean isDenied();
}

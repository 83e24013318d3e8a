/*
 * Fluent builder of the field conditions of an entity query. Each add call records one comparison
 * on a field named by its title, with the value passed as text, and returns the same factory so
 * the calls chain. Conditions on the entity a reference field points to are built through a nested
 * factory obtained per reference field. getConJunction gives the conjunction that the calls have
 * built up.
 */
package com.renvavex.carbon.entity.query;

import com.renvavex.carbon.record.criteria.ConJunction;

import java.util.Collection;

/**
 * Builds the field conditions of an entity query; fields are named by their titles and values
 * are given as text. Every add returns the factory, so calls can be chained.
 */
public interface EntityConJunctionFactory {

    /**
     * Needs no comparison value, unlike the other add forms.
     */
    EntityConJunctionFactory addIsNull(String fieldName);

    EntityConJunctionFactory addIsNotNull(String fieldName);

    EntityConJunctionFactory addEqual(String fieldName, String value);

    EntityConJunctionFactory addNotEqual(String fieldName, String value);

    EntityConJunctionFactory addContain(String fieldName, String value);

    EntityConJunctionFactory addNotContain(String fieldName, String value);

    EntityConJunctionFactory addStartsWith(String fieldName, String value);

    EntityConJunctionFactory addNotStartsWith(String fieldName, String value);

    EntityConJunctionFactory addEndsWith(String fieldName, String value);

    EntityConJunctionFactory addNotEndsWith(String fieldName, String value);

    /**
     * The four ordering forms compare the field with one bound given as text, so the conversion of
     * that text follows the field's value type.
     */
    EntityConJunctionFactory addLessThan(String fieldName, String value);

    EntityConJunctionFactory addLessThanOrEqual(String fieldName, String value);

    EntityConJunctionFactory addGreaterThan(String fieldName, String value);

    EntityConJunctionFactory addGreaterThanOrEqual(String fieldName, String value);

    /** low <= value <= high; a null bound leaves that side open-ended. */
    EntityConJunctionFactory addBetween(String fieldName, String low, String high);

    /** low < value < high. */
    EntityConJunctionFactory addOpenBetween(String fieldName, String low, String high);

    /** low < value <= high. */
    EntityConJunctionFactory addLeftOpenBetween(String fieldName, String low, String high);

    /** low <= value < high. */
    EntityConJunctionFactory addRightOpenBetween(String fieldName, String low, String high);

    /**
     * Each not-between form is the counterpart of the between form with the same prefix, so its
     * open and closed ends follow the same pattern as addBetween and its variants.
     */
    EntityConJunctionFactory addNotBetween(String fieldName, String low, String high);

    EntityConJunctionFactory addOpenNotBetween(String fieldName, String low, String high);

    EntityConJunctionFactory addLeftOpenNotBetween(String fieldName, String low, String high);

    EntityConJunctionFactory addRightOpenNotBetween(String fieldName, String low, String high);

    /**
     * The field value must be one of the given texts.
     */
    EntityConJunctionFactory addInclude(String fieldName, Collection<String> values);

    /** The values joined in one text, as BaseTypeTransformUtil splits it. */
    EntityConJunctionFactory addInclude(String fieldName, String values);

    EntityConJunctionFactory addExclude(String fieldName, Collection<String> values);

    /**
     * Text form of the exclusion list, split in the same way as the text form of addInclude.
     */
    EntityConJunctionFactory addExclude(String fieldName, String values);

    /**
     * Makes the query match nothing.
     */
    EntityConJunctionFactory addDenied();

    /**
     * Tells whether the factory has been marked to match nothing, so a caller can skip running a
     * query that cannot return anything.
     */
    boolean isDenied();

    /**
     * The factory for the conditions on the entity that a reference field points to.
     */
    EntityProConJunctionFactory getReferenceEntityProConJunctionFactory(String referenceFieldName);

    /**
     * The conjunction built from the conditions added so far, so it is read after the add calls.
     */
    ConJunction getConJunction();
}

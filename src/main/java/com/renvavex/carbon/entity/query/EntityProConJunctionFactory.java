/*
 * Extends the field-condition builder with conditions on relations. It gives a relation criterion
 * factory per related structure title, merges in a conjunction built elsewhere, and gives the
 * combined result through getProConJunction.
 */
package com.renvavex.carbon.entity.query;

import com.renvavex.carbon.record.criteria.ProConJunction;

/**
 * Field conditions of an entity query plus conditions on its relations.
 */
public interface EntityProConJunctionFactory extends EntityConJunctionFactory {

    /**
     * The factory of the conditions on the relations to the entities of the given structure.
     */
    EntityRelationCriterionFactory getRelationCriterionFactory(String relationStrucTitle);

    /**
     * Adds a conjunction built elsewhere.
     */
    EntityProConJunctionFactory merge(ProConJunction conJunction);

    ProConJunction getProConJunction();
}

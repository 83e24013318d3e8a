/*
 * Declares relation changes that are themselves RelationOps while also exposing their two
 * component RelationOps separately.
 */
package com.renvavex.carbon.fg.ops;

/**
 * The relation changes of a record made of two parts: its own (base) changes and the changes
 * that follow from the records it is correlated with.
 */
public interface FGRelationOps extends RelationOps {

    RelationOps getBaseRelationOps();

    RelationOps getCorrelateRelationOps();
}

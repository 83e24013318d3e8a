package com.renvavex.carbon.record;

/**
 * The relations of one record, of the plain {@link Relation} kind.
 */
public interface FGRelationCorrelation extends RelationCorrelation<Relation> {
}

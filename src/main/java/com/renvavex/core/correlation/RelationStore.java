/*
 * Combines correlation reading, relation persistence and mutable correlation operations in a
 * single interface type.
 */
package com.renvavex.core.correlation;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;

public interface RelationStore extends FGRelationCorrelation, RelationRepository<Relation>, MutableRelationCorrelation {
}

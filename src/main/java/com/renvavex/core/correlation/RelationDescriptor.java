/*
 * Describes a relation: its record and model codes, forward and backward relations, codes per
 * record id, and multiplicity, name and read-only flag.
 */
package com.renvavex.core.correlation;

import com.renvavex.carbon.record.Relation;

import java.util.Collection;

public interface RelationDescriptor {
    String getRecordCode();

    String getModelCode();

    Collection<Relation> getForwardRelations();

    Collection<Relation> getBackwardRelations();

    Collection<String> findCodes(Long recordId);

    boolean isMultiple();

    String getName();

    boolean isReadOnly();
}

/*
 * Extends RelationOps with mutators that add or remove relations, either as Relation objects or as
 * a type with one or several guest record codes.
 */
package com.renvavex.core.query2;

import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.Relation;

import java.util.Collection;

public interface RelationChanges extends RelationOps {

    public void addRelation(Relation relation);

    public void addRelatedCodes(Long type, Collection<String> guestRecordCodes);

    public void addRelatedCode(Long type, String guestRecordCode);

    public void removeRelation(Relation relation);

    public void removeRelatedCodes(Long type, Collection<String> guestRecordCodes);

    public void removeRelatedCode(Long type, String guestRecordCode);
}

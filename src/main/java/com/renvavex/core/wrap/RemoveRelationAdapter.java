/*
 * Marks a relation as a remove operation; it wraps a new RelationRecord built from the relation's
 * host code, type and guest code, not the given Relation object.
 */
package com.renvavex.core.wrap;

import com.renvavex.carbon.fg.ops.RemoveRelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.relation.store.RelationRecord;

public final class RemoveRelationAdapter extends OpsRelationWrapper implements RemoveRelation {

	public RemoveRelationAdapter(Relation relation) {
		super(new RelationRecord(relation.getHostRecordCode(), relation.getType(), relation.getGuestRecordCode()));
	}

}

/*
 * Adapts a Relation to OpsRelation by forwarding host code, guest code and type to it. Equality,
 * hash code and string form all come from the wrapped relation, and equals accepts any
 * OpsRelationWrapper, so an add adapter and a remove adapter compare equal whenever their
 * relations are equal.
 */
package com.renvavex.core.wrap;

import com.renvavex.carbon.fg.ops.OpsRelation;
import com.renvavex.carbon.record.Relation;

public class OpsRelationWrapper implements OpsRelation {

	private Relation relation;

	public OpsRelationWrapper(Relation relation) {
		this.relation = relation;
	}

	public String getHostRecordCode() {
		return this.relation.getHostRecordCode();
	}

	public String getGuestRecordCode() {
		return this.relation.getGuestRecordCode();
	}

	public Long getType() {
		return this.relation.getType();
	}

	@Override
	public int hashCode() {
		return this.relation.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof OpsRelationWrapper) {
			return this.relation.equals(((OpsRelationWrapper) obj).relation);
		}
		return false;
	}

	@Override
	public String toString() {
		return this.relation.toString();
	}

	/**
	 * Returns null when the relation gives no reverse; otherwise it returns a plain
	 * OpsRelationWrapper, not an add or remove adapter, around the reversed relation.
	 */
	public OpsRelation toReverse() {
		Relation relationRT;
		if ((relationRT = this.relation.toReverse()) == null) {
			return null;
		}
		return new OpsRelationWrapper(relationRT);
	}

}

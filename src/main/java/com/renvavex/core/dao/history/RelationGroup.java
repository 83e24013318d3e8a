package com.renvavex.core.dao.history;

import com.renvavex.carbon.record.Relation;

import java.util.ArrayList;
import java.util.Collection;

/**
 * RelationGroup
 */
public final class RelationGroup {

	private java.util.Collection<Relation> primary = new ArrayList<Relation>();

	private java.util.Collection<Relation> secondary = new ArrayList<Relation>();

	public RelationGroup(Collection<Relation> primary, Collection<Relation> secondary) {
		super();
		
		// Null arguments become empty lists, so the getters never return null.
		if (primary == null) 
			this.primary = new ArrayList<Relation>();
		else 
			this.primary = primary;
		
		if (secondary == null)
			this.secondary = new ArrayList<Relation>();
		else 
			this.secondary = secondary;
	}
	
	public RelationGroup() {
		super();
		// Fresh lists, replacing the ones from the field initializers.
		this.primary = new ArrayList<Relation>();
		this.secondary = new ArrayList<Relation>();
	}

	/**
	 * @return the primary
	 */
	public final Collection<Relation> getPrimary() {
		return primary;
	}

	/**
	 * @param relations
	 *            the relations to add to primary
	 */
	public final void addPrimaries(Collection<Relation> relations) {
		// A null argument is ignored.
		if (relations != null)
			this.primary.addAll(relations);
	}

	/**
	 * @param relation
	 *            the relation to add to primary
	 */
	private void addPrimaryRelation(Relation relation) {
		if (relation != null)
			this.primary.add(relation);
	}
	
	/**
	 * @return the secondary
	 */
	public final Collection<Relation> getSecondary() {
		return secondary;
	}

	/**
	 * @param relations
	 *            the relations to add to secondary
	 */
	public final void addSecondaries(Collection<Relation> relations) {
		if (relations != null)
			this.secondary.addAll(relations);
	}

	/**
	 * @param relation
	 *            the relation to add to secondary
	 */
	private void addSecondaryRelation(Relation relation) {
		if (relation != null)
			this.secondary.add(relation);
	}
}

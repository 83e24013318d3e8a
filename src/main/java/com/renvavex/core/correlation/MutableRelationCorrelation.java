/*
 * Adds relation-level edit methods on top of the repository operations. Each default delegates to
 * one of save, saveAll, delete, deleteAll or bindCode, so implementations get these methods from
 * the repository methods.
 */
package com.renvavex.core.correlation;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;

import java.util.Collection;

/**
 * The relations of one record that can be changed in memory: relations added and removed, and
 * the record code replaced.
 */
public interface MutableRelationCorrelation extends FGRelationCorrelation, RelationRepository<Relation> {

	void setRecordCode(String recordCode);

	/** The relations held, or null when there are none. */
	Collection<Relation> listRelations();

	default void addRelation(Relation relation) {
		save(relation);
	}

	default void addRelations(Collection<Relation> relations) {
		saveAll(relations);
	}

	default boolean removeRelation(Relation relation) {
		// A null relation returns false without calling delete.
		return relation != null && delete(relation);
	}

	default void removeRelations(Collection<Relation> relations) {
		// Unlike removeRelation, this passes a null collection straight to deleteAll.
		deleteAll(relations);
	}

	/** Binds the guest record under the relation type. */
	default void addRelation(Long relationType, String guestRecordCode) {
		bindCode(relationType, guestRecordCode);
	}
}

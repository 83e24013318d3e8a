/*
 * Converts one RelationOps into a list of OpsRelation operations at construction: each add
 * relation becomes an AddRelationAdapter, then each remove relation a RemoveRelationAdapter, so
 * all adds precede all removes. getRelations returns that list. normalizeType is a separate static
 * lookup from one relation type code to another.
 */
package com.renvavex.core.provide.impl;

import com.renvavex.carbon.fg.ops.OpsRelation;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.core.provide.OpsRelationProvider;
import com.renvavex.core.wrap.AddRelationAdapter;
import com.renvavex.core.wrap.RemoveRelationAdapter;

import java.util.ArrayList;
import java.util.List;

public class OpsRelationCollector implements OpsRelationProvider {

	private RelationOps relationOps;

	private List<OpsRelation> opsRelations;

	private String recordCode;

	public OpsRelationCollector(RelationOps relationOps) {
		this.relationOps = relationOps;
		this.recordCode = this.relationOps.getRecordCode();
		this.opsRelations = this.collectOpsRelations();
	}

	/**
	 * Maps a relation type to its normalized type; unknown types fall back to the default.
	 */
	public static Long normalizeType(Long type) {
		// Null is checked first because each later comparison unboxes the Long against a long
		// literal, which would throw NullPointerException on null; unboxing also makes these
		// checks compare by value, not by reference.
		if (type == null) {
			return 343357421710516224L;
		}
		if (type == 340735000578924544L) {
			return 343357441037869056L;
		}
		if (type == 340734796567977984L) {
			return 343357441037869056L;
		}
		if (type == 340734951186800640L) {
			return 343357441037869056L;
		}
		if (type == 340735049971048448L) {
			return 343357421710516224L;
		}
		if (type == 340735127280459776L) {
			return 343357441037869056L;
		}
		if (type == 340735159492714496L) {
			return 343357421710516224L;
		}
		// Only this listed type yields null instead of a type code, so callers of normalizeType
		// must handle a null result.
		if (type == 340735092920721408L) {
			return null;
		}

		return 343357421710516224L;
	}

	private static Long nullType() {
		return null;
	}

	private List<OpsRelation> collectOpsRelations() {
		final List<OpsRelation> opsRelationsAdd = new ArrayList<>();
		// Each adapter copies the relation into a new RelationRecord, so the list does not hold
		// the caller's Relation objects.
		this.relationOps.getAddRelations().forEach((addRelation) -> opsRelationsAdd.add(new AddRelationAdapter(addRelation)));

		this.relationOps.getRemoveRelations().forEach((removeRelation) -> opsRelationsAdd.add(new RemoveRelationAdapter(removeRelation)));
		return opsRelationsAdd;
	}

	@Override
	public final List<OpsRelation> getRelations() {
		return this.opsRelations;
	}

	/**
	 * Leaves every field null, so getRelations on such an instance returns null.
	 */
	public OpsRelationCollector() {
	}

}

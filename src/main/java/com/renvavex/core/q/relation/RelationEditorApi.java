/*
 * Declares a chaining editor for one record's relations: add by type and outer code or by relation
 * object, apply whole relation ops, remove by type and code, and read the result back.
 */
package com.renvavex.core.q.relation;

import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.Relation;

/**
 * Adds and removes relations of one record; every call returns the editor for chaining.
 */
public interface RelationEditorApi {

    RelationEditorApi addRelation(Long type, String outerCode);

    RelationEditorApi addRelation(Relation relation);

    RelationEditorApi applyRelations(RelationOps ops);

    RelationEditorApi removeRelation(Long type, String outerCode);

    RelationOps getRelations();
}

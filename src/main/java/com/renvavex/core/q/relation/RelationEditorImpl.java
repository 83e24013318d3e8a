/*
 * Wraps a RelationChanges target and feeds it the additions and removals of given relation ops.
 * wrap either edits the given ops directly, when they already are RelationChanges, or seeds a new
 * RelationDeltaSet with them. After that, applyRelationOps layers more ops onto the same target,
 * and getRelationOps hands that target back.
 */
package com.renvavex.core.q.relation;

import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.query.serial.RelationDeltaSet;
import com.renvavex.core.query2.RelationChanges;

import java.util.Collection;

/**
 * Applies further relation ops on top of existing ones. Ops that cannot be changed in place are
 * first copied into a RelationDeltaSet of the same model and record code.
 */
public final class RelationEditorImpl {

    /**
     * Every applyRelationOps call writes into this one object, which is never replaced after
     * construction.
     */
    private final RelationChanges target;

    private RelationEditorImpl(RelationChanges target) {
        this.target = target;
    }

    public static RelationEditorImpl wrap(RelationOps ops) {
        // Ops that already are RelationChanges are edited in place, so later edits also show in
        // the caller's ops object.
        if (ops instanceof RelationChanges) {
            return new RelationEditorImpl((RelationChanges) ops);
        }
        RelationDeltaSet copy = new RelationDeltaSet(ops.getModelCode(), ops.getRecordCode());
        RelationEditorImpl editor = new RelationEditorImpl(copy);
        // The copy starts from the source ops' additions and removals, and the editor never
        // changes the source ops.
        editor.applyRelationOps(ops);
        return editor;
    }

    /**
     * Additions are applied before removals. Null ops change nothing.
     */
    public RelationEditorImpl applyRelationOps(RelationOps ops) {
        if (ops == null) {
            return this;
        }
        Collection<Relation> adds = ops.getAddRelations();
        if (adds != null) {
            adds.forEach(target::addRelation);
        }
        // Removals run after all additions of the same ops, so they see those additions already
        // applied.
        Collection<Relation> removes = ops.getRemoveRelations();
        if (removes != null) {
            removes.forEach(target::removeRelation);
        }
        return this;
    }

    public RelationOps getRelationOps() {
        // The live target is returned, so later applyRelationOps calls keep changing what the
        // caller holds.
        return target;
    }
}

/*
 * Declares a store of record ops and relation ops kept per record code, with views that combine
 * them: FGRelationOps for relations alone and ProRecordOps for both sides of one code. The two
 * kinds are stored independently, so a code can have either or both. renameRecord and
 * serialize/deserialize handle the two kinds together.
 */
package com.renvavex.core.q.store;

import com.renvavex.carbon.fg.ops.FGOpsComplexus;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.FGRelationOps;
import com.renvavex.carbon.fg.ops.ProRecordOps;
import com.renvavex.carbon.fg.ops.RelationOps;

import java.util.Collection;

/**
 * The record ops and relation ops of a fusion, each kept per record code.
 */
public interface RecordStore extends FGOpsComplexus {

    /**
     * Stores the ops under their record code; ops already stored for that code are replaced.
     * Null is ignored.
     */
    void putRecordOps(FGRecordOps ops);

    /**
     * Stores the relation ops under their record code, replacing earlier ones. Null is ignored.
     */
    void putRelationOps(RelationOps ops);

    /**
     * Codes that have record ops.
     */
    Collection<String> getRecordCodes();

    /**
     * Codes that have relation ops.
     */
    Collection<String> getRelationKeys();

    /**
     * Null when no record ops are stored for the code.
     */
    FGRecordOps getRecordOps(String recordCode);

    RelationOps getRelationOps(String recordCode);

    FGRelationOps getRecordRelationOps(String recordCode);

    ProRecordOps getProRecordOps(String recordCode);

    /**
     * Moves the record ops and relation ops stored under oldCode to newCode.
     */
    void renameRecord(String oldCode, String newCode);

    /**
     * Writes both kinds of ops as one JSON text that deserialize reads back.
     */
    String serialize();

    void deserialize(String json);
}

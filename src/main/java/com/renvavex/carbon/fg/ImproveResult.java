/*
 * Result of an improve group that extends the fetch result. It adds related records, relation
 * operations for the record itself and for other records by code, records to remove kept in a map,
 * and messages that decide success.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordRemoveDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * What an improve group gives back for a record: attribute and relation changes, records to add
 * or remove, and the messages (a refuse message makes the result unsuccessful).
 */
public interface ImproveResult extends FetchResult {

    Collection<FGRecord> getRelatedRecords();

    void setRelatedRecords(Collection<FGRecord> relatedRecords);

    RelationOps getRelationOps();

    void setRelationOps(RelationOps relationOps);

    void putRelatedRelationOps(RelationOps ops);

    RelationOps getRelatedRelationOps(String recordCode);

    void putRemoveRecord(RecordRemoveDTO removeRecord);

    Map<String, RecordRemoveDTO> getRemoveRecordMap();

    List<Message> getMessages();

    void setMessages(List<Message> messages);

    boolean isSuccess();

    /**
     * Overloads equals with an ImproveResult parameter instead of overriding Object.equals, so
     * collections and calls through an Object reference do not use it.
     */
    boolean equals(ImproveResult another);
}

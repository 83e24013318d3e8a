/*
 * Contract for indexing ServiceTicketInfo entries by record code: register adds host records,
 * registerRelation adds relation entries, the getters read them back and remap rewrites codes.
 */
package com.renvavex.core.lookup;

import com.valnoza.aftersale.rule.ServiceTicketInfo;
import com.renvavex.carbon.record.Relation;

import java.util.List;
import java.util.Map;

public interface RecordLookup {
    List<ServiceTicketInfo> getRecords(String modelCode);

    ServiceTicketInfo getFirst(String modelCode);

    ServiceTicketInfo getLast(String modelCode);

    void register(String recordCode, EventType type);

    void registerRelation(Relation relation, EventType type);

    /**
     * DefaultRecordLookup returns itself for a null or empty mapping and a new instance otherwise.
     */
    RecordLookup remap(Map<String, String> mapping);
}

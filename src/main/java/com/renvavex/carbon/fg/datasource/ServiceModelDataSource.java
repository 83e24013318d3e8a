/*
 * Declares a function group that serves a service model's records three ways: by one code, by a
 * code list, or by query parameters. It also counts the records matching a conjunction, and gives
 * update and delete for sources that accept writes. Two defaults build on the abstract methods:
 * queryCodes turns the parameter query into codes, and updatable reports read-only unless
 * overridden.
 */
package com.renvavex.carbon.fg.datasource;

import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.ProConJunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The records of a service model come from this source instead of the database.
 */
public interface ServiceModelDataSource extends FunctionGroup {

    FGRecord query(String recordCode);

    List<FGRecord> query(Collection<String> recordCodes);

    List<FGRecord> query(RecordQueryParam queryParam);

    Integer queryCount(ProConJunction conJunction);

    /**
     * The codes of the records that {@link #query(RecordQueryParam)} gives, in its order; null
     * when it gives null.
     */
    default List<String> queryCodes(RecordQueryParam queryParam) {
        // The full record query runs here, and only the codes of its records are kept.
        List<FGRecord> records = query(queryParam);
        if (records == null) {
            return null;
        }
        List<String> codes = new ArrayList<>(records.size());
        for (FGRecord record : records) {
            // Null entries are skipped, so the list can be shorter than the query result: three
            // records with one null give two codes.
            if (record != null) {
                codes.add(record.getRecordCode());
            }
        }
        return codes;
    }

    /**
     * Whether {@link #update(Collection)} and {@link #delete(Collection)} write anything. A source
     * is read-only unless it says otherwise.
     */
    default boolean updatable() {
        return false;
    }

    void update(Collection<FGRecord> records);

    boolean delete(Collection<RecordRemoveDTO> removeDTOs);
}

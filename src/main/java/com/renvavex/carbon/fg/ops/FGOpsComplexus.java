/*
 * Declares a read view over per-record changes. List the record codes, then fetch the attribute,
 * combined or relation changes for each code.
 */
package com.renvavex.carbon.fg.ops;

import java.util.Collection;

/**
 * The operations of a set of records, by record code.
 */
public interface FGOpsComplexus {

    Collection<String> getRecordCodes();

    FGRecordOps getRecordOps(String recordCode);

    ProRecordOps getProRecordOps(String recordCode);

    FGRelationOps getRecordRelationOps(String recordCode);
}

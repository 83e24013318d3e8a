/*
 * Set of handle records that can be turned into a record node and searched. findHandle looks up an
 * access mode by item code, and findRecord looks up an attribute record by record code.
 */
package com.renvavex.core.query.result;

import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.source.AttributeRecord;
import com.renvavex.core.source.RecordNode;
import com.renvavex.core.source.RecordSet;

public interface HandleRecordSource extends RecordSet<HandleRecord> {

    public RecordNode toRecordNode();

    public AccessMode getHandle();

    public AccessMode findHandle(String itemCode);

    public AttributeRecord findRecord(String recordCode);

}

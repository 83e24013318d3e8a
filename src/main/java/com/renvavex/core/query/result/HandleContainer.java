/*
 * Group of handle records that also takes access-mode handles, either singly or as a map keyed by
 * string.
 */
package com.renvavex.core.query.result;

import com.renvavex.carboncore.model.AccessMode;

import java.util.Map;

public interface HandleContainer extends HandleRecordSource, RecordGroup<HandleRecord> {

    void setHandle(AccessMode record);

    void putHandles(Map<String, AccessMode> handles);

}

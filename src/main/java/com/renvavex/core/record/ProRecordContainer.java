/*
 * Contract for a record identity that stores pro records keyed by control code and builds function
 * group and record contexts from its own state.
 */
package com.renvavex.core.record;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionGroupContainer;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.RecordContext;

import java.util.Map;

public interface ProRecordContainer extends RecordIdentity {
    ProRecord getProRecord(String ctrlCode);
    Map<String, ProRecord> getSequence();
    void putProRecord(String ctrlCode, ProRecord value);
    FunctionGroupContainer copySelf();
    FuncGroupContext newFuncGroupContext();
    RecordContext newRecordContext();

}

/*
 * Keeps pro records in a hash map keyed by control code, next to one function group container, and
 * turns its RecordMeta identity into contexts. newRecordContext copies the dirty flag, user code
 * and function group map into a fresh RecordContext, while newFuncGroupContext carries the struc
 * title and user code. Every method is final, so subclasses can add state but cannot change this
 * behaviour.
 */
package com.renvavex.core.record;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionGroupContainer;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.core.meta.RecordMeta;
import com.renvavex.core.funcgroup2.DefaultFunctionGroupContainer;

import java.util.HashMap;
import java.util.Map;

public class ProRecordContainerImpl extends RecordMeta implements ProRecordContainer {

    private static final long serialVersion = 1L;

    private FunctionGroupContainer functionGroupContainer = new DefaultFunctionGroupContainer();

    /**
     * A later put with the same control code replaces the earlier record.
     */
    private Map<String, ProRecord> proRecords = new HashMap<String, ProRecord>();

    public ProRecordContainerImpl() {
        super();
    }

    @Override
    public final FunctionGroupContainer copySelf() {
        // Returns the field itself, so callers such as RecordSettingsImpl write function groups
        // straight into this instance.
        return functionGroupContainer;
    }

    @Override
    public final FuncGroupContext newFuncGroupContext() {
        return new FuncGroupContext(this.getStrucTitle(), this.getUserCode());
    }

    @Override
    public final RecordContext newRecordContext() {
        RecordContext recordContext = new RecordContext();
        recordContext.setBackup(this.isDirty());
        recordContext.setModelCode(this.getUserCode());

        if (functionGroupContainer != null){
            recordContext.setFunctionGroupMap(this.functionGroupContainer.getFunctionGroupMap());
        }
        return recordContext;
    }




    @Override
    public final void putProRecord(String ctrlCode, ProRecord goo) {
        proRecords.put(ctrlCode, goo);
    }

    @Override
    public final Map<String, ProRecord> getSequence() {
        // Exposes the backing map itself; changes made through it change this container.
        return proRecords;
    }

    @Override
    public final ProRecord getProRecord(String ctrlCode) {
        return proRecords.get(ctrlCode);
    }
}

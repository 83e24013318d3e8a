/*
 * Carries the model code of a piece of record work on top of the shared context it extends.
 */
package com.renvavex.carbon.record;

import com.renvavex.carbon.common.BaseContext;
import com.renvavex.carbon.fg.FunctionGroup;

import java.util.Map;

/**
 * The context of work on the records of one model.
 */
public class RecordContext extends BaseContext {

    private String modelCode;

    public RecordContext() {
    }

    public RecordContext(String modelCode) {
        this.modelCode = modelCode;
    }

    /**
     * @param functionGroupMap the function groups to run, keyed by model code
     * @param backup           whether the records are kept as a backup
     */
    public RecordContext(String modelCode, Map<String, FunctionGroup> functionGroupMap, boolean backup) {
        // Passes the model code to the one-argument constructor, then sets the function groups and
        // the backup flag through the inherited setters; the no-argument constructor leaves the
        // model code null until setModelCode.
        this(modelCode);
        this.setFunctionGroupMap(functionGroupMap);
        this.setBackup(backup);
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }
}

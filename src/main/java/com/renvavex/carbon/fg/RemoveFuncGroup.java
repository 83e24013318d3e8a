/*
 * Has a boolean hook before removal and one after it; each gets the context and the removal info.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.common.RemoveRecordInfo;

/**
 * Hooks around the removal of records of the model. A false from beforeRemove stops the removal.
 */
public interface RemoveFuncGroup extends FunctionGroup {

    boolean beforeRemove(FuncGroupContext context, RemoveRecordInfo removeRecordInfo);

    boolean afterRemove(FuncGroupContext context, RemoveRecordInfo removeRecordInfo);
}

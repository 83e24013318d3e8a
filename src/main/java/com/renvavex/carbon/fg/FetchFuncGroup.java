/*
 * Called on the read path with the fetched record and a result factory, through which the group
 * reports its changes.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.record.FGRecord;

/**
 * Improves a record as it is fetched (read side): the changes go through the fetch result factory.
 */
public interface FetchFuncGroup extends FunctionGroup {

    void fetchImprove(FuncGroupContext context, FGRecord fgRecord, FetchResultFactory fetchResultFactory);
}

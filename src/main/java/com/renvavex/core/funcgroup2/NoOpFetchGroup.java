/*
 * A FetchFuncGroup whose fetchImprove has an empty body, so the context, record and result factory
 * passed in are left as they were.
 */
package com.renvavex.core.funcgroup2;

import com.renvavex.carbon.fg.FetchFuncGroup;
import com.renvavex.carbon.fg.FetchResultFactory;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.record.FGRecord;

public final class NoOpFetchGroup implements FetchFuncGroup {

    @Override
    public final void fetchImprove(FuncGroupContext context, FGRecord fgRecord, FetchResultFactory fetchResultFactory) {
    }

}

/*
 * A fuse callback group whose afterFusition does no work and returns false for every context and
 * record code.
 */
package com.renvavex.core.funcgroup2;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FuseCallBackFuncGroup;

public final class NoOpFuseCallBackGroup implements FuseCallBackFuncGroup {

    @Override
    public final boolean afterFusition(FuncGroupContext context, String recordCode) {
        return false;
    }

}

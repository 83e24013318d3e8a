/*
 * One class fills four function group roles with empty hooks: first, second and third round
 * improve, plus lock. Each of its five methods ignores its arguments and returns nothing.
 * Registering it at any of these stages therefore leaves the record, the complexus and the result
 * factory untouched.
 */
package com.renvavex.core.funcgroup2;

import com.renvavex.carbon.fg.FirstRoundImproveFuncGroup;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.LockFuncGroup;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ThirdRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ops.FGOpsComplexus;
import com.renvavex.carbon.fg.ops.ProRecordOps;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;

public final class NoOpImproveGroup implements FirstRoundImproveFuncGroup, LockFuncGroup, SecondRoundImproveFuncGroup, ThirdRoundImproveFuncGroup {
    @Override
    public final void thirdImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus recordComplexus, ImproveResultFactory improveResultFactory) {
    }

    @Override
    public final void secondImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus recordComplexus, ImproveResultFactory improveResultFactory) {
    }

    @Override
    public final void improve(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus recordComplexus, ImproveResultFactory improveResultFactory) {
    }

    @Override
    public final void postImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus recordComplexus, ImproveResultFactory improveResultFactory) {
    }

    /**
     * preImprove also receives ProRecordOps and FGOpsComplexus, and it ignores them the same way.
     */
    @Override
    public final void preImprove(FuncGroupContext context, ProRecord proRecord, ProRecordOps proRecordOps, FGRecordComplexus recordComplexus, FGOpsComplexus fgOpsComplexus, ImproveResultFactory improveResultFactory) {
    }

}

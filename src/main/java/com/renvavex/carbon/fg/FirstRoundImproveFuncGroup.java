/*
 * Improve group with three hooks for one record. Only preImprove receives the pending record
 * operations and the operations complexus. All three hooks get the record complexus and a result
 * factory.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.fg.ops.FGOpsComplexus;
import com.renvavex.carbon.fg.ops.ProRecordOps;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;

/**
 * First improve round of a record: before (with the pending operations), during and after.
 */
public interface FirstRoundImproveFuncGroup extends FunctionGroup {

    /**
     * The pending operations reach only this hook, so any decision that depends on them has to be
     * made here.
     */
    void preImprove(FuncGroupContext context, ProRecord proRecord, ProRecordOps proRecordOps,
            FGRecordComplexus recordComplexus, FGOpsComplexus fgOpsComplexus, ImproveResultFactory improveResultFactory);

    void improve(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus recordComplexus,
            ImproveResultFactory improveResultFactory);

    void postImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus recordComplexus,
            ImproveResultFactory improveResultFactory);
}

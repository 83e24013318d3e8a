/*
 * Declares a function group's second improve hook, which receives the context, one record, its
 * complexus and the factory that collects improve results.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;

/**
 * Second improve round, run once the first round of every record is done.
 */
public interface SecondRoundImproveFuncGroup extends FunctionGroup {

    void secondImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus recordComplexus,
            ImproveResultFactory improveResultFactory);
}

/*
 * Declares a function group's third improve hook, with the same arguments as the second: context,
 * record, complexus and improve result factory.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;

/**
 * Third and last improve round; validation follows it.
 */
public interface ThirdRoundImproveFuncGroup extends FunctionGroup {

    void thirdImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus recordComplexus,
            ImproveResultFactory improveResultFactory);
}

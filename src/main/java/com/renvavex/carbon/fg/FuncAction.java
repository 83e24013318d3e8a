/*
 * One action run on one record with its complexus; it reports its changes through the improve
 * result factory.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;

/**
 * An action registered under a key (see CarbonPanel.registerFuncAction) and run on one record.
 */
public interface FuncAction {

    void doAction(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus complexus,
            ImproveResultFactory improveResultFactory);
}

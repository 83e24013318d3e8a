/*
 * Controller that is asked through support whether it handles a model code. doWork then gets the
 * record code, the requested operations, the complexus and a result factory.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.fg.ops.FGOpsComplexus;
import com.renvavex.carbon.record.FGRecordComplexus;

/**
 * A controller registered with CarbonPanel.registerFunctionController; it works on the records of
 * the models it supports.
 */
public interface FunctionController {

    boolean support(String modelCode);

    void doWork(FuncGroupContext context, String recordCode, FGOpsComplexus requestOps,
            FGRecordComplexus complexus, ImproveResultFactory improveResultFactory);
}

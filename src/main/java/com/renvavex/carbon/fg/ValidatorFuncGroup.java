/*
 * Declares a function group's two validation hooks. Both take the context, one record, its
 * complexus and a factory, and report only through that factory.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;

/**
 * Validates a record before and after it is improved; refusals go through the factory.
 */
public interface ValidatorFuncGroup extends FunctionGroup {

    void beforeValidate(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus complexus,
            ValidatorResultFactory validatorResultFactory);

    void afterValidate(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus complexus,
            ValidatorResultFactory validatorResultFactory);
}

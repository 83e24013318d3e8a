/*
 * A validator group whose beforeValidate and afterValidate hooks both have empty bodies. Neither
 * hook adds anything to the ValidatorResultFactory or changes the record it is given.
 */
package com.renvavex.core.funcgroup2;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ValidatorFuncGroup;
import com.renvavex.carbon.fg.ValidatorResultFactory;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;

public final class NoOpValidatorGroup implements ValidatorFuncGroup {
    @Override
    public final void beforeValidate(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus complexus, ValidatorResultFactory validatorResultFactory) {
    }

    @Override
    public final void afterValidate(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus complexus, ValidatorResultFactory validatorResultFactory) {
    }
}

/*
 * Fills attribute hkua14325 of a record in the second improve round with a code from
 * ValueUtils.generateCode(10, 62) when that attribute is blank.
 */
package com.renvavex.carbonmodel.bnb;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;

import org.springframework.stereotype.Repository;

@Repository("hkuae14171339482691194626054")
public class ConfigModuleHKUAE14171BNB implements SecondRoundImproveFuncGroup {
    @Override
    public void secondImprove(FuncGroupContext fcCtx, ProRecord target, FGRecordComplexus related, ImproveResultFactory resultFactory) {
        // A value that is already present is never replaced, so the first generated code stays
        // fixed across later saves of the same record.
        if (target.isBlankValue("hkua14325")) {
            resultFactory.getCurrentProRecordOpsBuilder()
                         .putAttribute("hkua14325", ValueUtils.generateCode(10, 62));
        }
    }
}

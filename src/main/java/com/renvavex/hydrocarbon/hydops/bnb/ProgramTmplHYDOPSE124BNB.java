/*
 * In the second improve round, a hydopse124 record whose hydops130 holds one fixed value causes
 * every hydopse124 record found with the same hydops131 and that value to get hydops130 switched
 * to a second fixed value, through the improve result factory.
 */
package com.renvavex.hydrocarbon.hydops.bnb;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.RecordQueryFactory;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository("hydopse124282877560559017986")
public class ProgramTmplHYDOPSE124BNB implements FunctionGroup, SecondRoundImproveFuncGroup {
    @Override
    public void secondImprove(FuncGroupContext fgContext, ProRecord proRecord, FGRecordComplexus sourceFGRecords, ImproveResultFactory improveResultFactory) {
        Long mainBnb = proRecord.getLong("hydops130");

        // The null check comes first because unboxing a null Long in the == comparison would
        // throw; any other hydops130 value ends the round with no changes.
        if (mainBnb != null && mainBnb == 288831091753394176L) {
            RecordQueryFactory schmeRecordQueryFactory = CarbonPanel.getRecordQueryFactory("hydopse124");
            schmeRecordQueryFactory.getProConJunctionFactory().getConJunctionFactory()
                    .addEqual("hydops131", proRecord.getString("hydops131"))
                    .addEqual("hydops130", 288831091753394176L);
            List<String> querylist = schmeRecordQueryFactory.queryCodes();
            if (querylist != null) {
                for (String s : querylist) {
                    // The change goes through one ops builder per matched code; a null code list
                    // changes nothing.
                    improveResultFactory.getProRecordOpsBuilder("hydopse124", s).putAttribute("hydops130", 288831106785779712L);
                }
            }
        }
    }

}

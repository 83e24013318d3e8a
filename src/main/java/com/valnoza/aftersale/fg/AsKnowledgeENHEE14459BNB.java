/*
 * Registers a Spring repository bean, under a fixed bean name, that joins the second improvement
 * round; its secondImprove leaves the record, its relations and the result factory untouched.
 */
package com.valnoza.aftersale.fg;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;

import org.springframework.stereotype.Repository;

/**
 * 二次改善功能组
 */
@Repository("enhee14459353376341314019334")
public class AsKnowledgeENHEE14459BNB implements SecondRoundImproveFuncGroup {
    @Override
    public void secondImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus recordComplexus, ImproveResultFactory improveResultFactory) {
    }
}

/*
 * Runs the product model's second-round improvement through Drools. Every call asks the classpath
 * container for a new session by its kmodule.xml name and hands it to
 * KIEHelper.getImproveFGResultFromKIE, together with the context, the record, its complexus and
 * the result factory.
 */
package com.renvavex.testprogram.fg;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.kie.KIEHelper;

import org.kie.api.KieServices;
import org.springframework.stereotype.Repository;

/**
 * The record handler of a model whose second-round rules are its impsecond drl, run in its kmodule.xml session.
 */
@Repository("tstbe401910000000000000001")
public class TSTBE401BNB implements SecondRoundImproveFuncGroup {

	@Override
	public void secondImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus fgRecordComplexus,
			ImproveResultFactory improveResultFactory) {
		// A fresh session is made on each call, so facts from one save do not stay for the next.
		KIEHelper.getImproveFGResultFromKIE(context, proRecord, fgRecordComplexus, improveResultFactory,
				KieServices.Factory.get().getKieClasspathContainer().newKieSession("hydrocarbon-p910000000000000001-ks-tstbe401-imp-second"));
	}
}

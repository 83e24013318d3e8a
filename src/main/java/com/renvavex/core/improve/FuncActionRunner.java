/*
 * Runs a single registered function action and applies its result when it is successful. The
 * session's model code stands in as the record code, and an action code with no registered action
 * ends doImprove without adding anything to the summary.
 */
package com.renvavex.core.improve;

import com.renvavex.carbon.fg.FuncAction;
import com.renvavex.carbon.fg.ImproveResult;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.core.record.ProRecordContainer;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.query.transform.RelationTransformUtil;
import com.renvavex.core.result.FuncActionRegistry;
import com.renvavex.core.result.ImproveResultBuilder;
import com.renvavex.core.m.context.fusion.ContextState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FuncActionRunner extends BaseImprover {

    private static Logger log = LoggerFactory.getLogger(FuncActionRunner.class);


    public FuncActionRunner(RecordSettingsImpl context, String actionCode, ContextState options) {
        // the session's model code serves as the record code
        super(context, options.getDataContext().getModelCode(), options, actionCode);
    }

    @Override
    public final void doImprove() {
        FuncAction action;
        if ((action = FuncActionRegistry.lookup(actionCode)) == null) return;
        // The result goes into the summary even when it is unsuccessful or null; only a successful
        // one changes records and relations.
        ImproveResult result = runAction(context, action, this.complexusProvider.getRecordComplexus());
        ops.addImproveResult(result);
        if (result != null && result.isSuccess()) {
            applyResult(result);
            RelationTransformUtil.applyRelationChanges(result.getRelationOps(), complexusProvider.getRelationCache());
        }
    }

    /**
     * Builds the result for the record found under the record code, but passes the action the pro
     * record that the context looks up by action code.
     */
    private ImproveResult runAction(ProRecordContainer context, FuncAction funcAction, FGRecordComplexus complexus) {
        String modelCode = complexus.getRecord(this.recordCode).getModelCode();
        ImproveResultFactory resultBuilder = new ImproveResultBuilder(complexus, modelCode, this.recordCode);
        funcAction.doAction(context.newFuncGroupContext(), context.getProRecord(this.actionCode), complexus, resultBuilder);
        return resultBuilder.getImproveFGResult();
    }

}

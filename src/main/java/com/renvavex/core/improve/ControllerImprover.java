/*
 * Runs every function controller registered for a record's model code and applies the successful
 * results. doImprove gets the ordered result list from runControllers and adds each entry to the
 * summary. For each successful entry it applies the record changes through applyResult and the
 * relation changes to the session's relation cache.
 */
package com.renvavex.core.improve;

import com.renvavex.carbon.fg.FunctionController;
import com.renvavex.carbon.fg.ImproveResult;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.ops.FGOpsComplexus;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.core.record.ProRecordContainer;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.query.transform.RelationTransformUtil;
import com.renvavex.core.result.FunctionControllerRegistry;
import com.renvavex.core.result.ImproveResultBuilder;
import com.renvavex.core.m.context.fusion.ContextState;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControllerImprover extends BaseImprover {

    private static Logger log = LoggerFactory.getLogger(ControllerImprover.class);

    public ControllerImprover(RecordSettingsImpl context, String recordCode, ContextState options) {
        super(context, recordCode, options);
    }

    @Override
    public final void doImprove() {
        // options.getOperation() is the same store that the base constructor keeps in recordOps.
        List<ImproveResult> improveResults = runControllers(this.context, this.recordCode,
                                                           this.options.getOperation(), this.complexusProvider.getRecordComplexus());
        for ( ImproveResult improveResult : improveResults ) {
            ops.addImproveResult(improveResult);
            // The null check guards entries that were already added to the summary; an
            // unsuccessful result stays in the summary but changes nothing.
            if (improveResult != null && improveResult.isSuccess()) {
                applyResult(improveResult);
                RelationTransformUtil.applyRelationChanges(improveResult.getRelationOps(), complexusProvider.getRelationCache());
            }
        }
    }

    /**
     * Each controller gets a fresh result builder and function-group context, so results never
     * share a builder, and with no controllers registered the list comes back empty. Example: with
     * controllers A, B and C where B fails, the list is [A, B], C never runs, and doImprove
     * applies only A.
     */
    private static List<ImproveResult> runControllers(ProRecordContainer context, String recordCode, FGOpsComplexus operation, FGRecordComplexus complexus) {
        String modelCode = complexus.getRecord(recordCode).getModelCode();
        List<ImproveResult> improveResults = new ArrayList<>();
        List<FunctionController> controllers = FunctionControllerRegistry.findControllers(modelCode);
        if (controllers == null) return improveResults;
        // stops at the first controller whose result is not successful
        for ( FunctionController controller : controllers ) {
            ImproveResultFactory resultBuilder = new ImproveResultBuilder(complexus, modelCode, recordCode);
            controller.doWork(context.newFuncGroupContext(), recordCode, operation, complexus, resultBuilder);
            ImproveResult result = resultBuilder.getImproveFGResult();
            // A failed result is recorded too, so that its refusal refuses the save; none of that
            // controller's changes are applied (doImprove applies successful results only).
            improveResults.add(result);
            if (!result.isSuccess()) break;
        }
        return improveResults;
    }

}

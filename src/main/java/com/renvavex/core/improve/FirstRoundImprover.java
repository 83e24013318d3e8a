/*
 * Runs the first-round function group of a record's model in three ordered steps, pre-improve,
 * improve and post-improve, and applies each step's result before the next step runs. After each
 * step the result is offered to the current FusionImprover, and when that fuse call returns false
 * the record code is marked as used in the summary. Every result goes into the summary. An
 * unsuccessful pre or improve result ends the pass, while an unsuccessful post result is just not
 * applied.
 */
package com.renvavex.core.improve;

import com.renvavex.carbon.fg.FirstRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ImproveResult;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.core.record.ProRecordContainer;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.q.store.RecordStore;
import com.renvavex.core.query.transform.RecordTransformUtil;
import com.renvavex.core.query.transform.RelationTransformUtil;
import com.renvavex.core.criteria4.BinaryCriteriaImpl;
import com.renvavex.core.result.ImproveResultBuilder;
import com.renvavex.core.m.context.fusion.ContextState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FirstRoundImprover extends BaseImprover {

    private static Logger log = LoggerFactory.getLogger(FirstRoundImprover.class);

    public FirstRoundImprover(RecordSettingsImpl context, String recordCode, ContextState options) {
        super(context, recordCode, options);
    }

    @Override
    public final void doImprove() {
        ImproveResult preResult = preImproveOf(this.context, this.recordCode, this.recordOps, this.complexusProvider.getRecordComplexus());

        if (!FusionImprover.current().fuseFirst(recordCode, preResult)) {
            ops.addUsedKey(this.recordCode);
        }
        ops.addImproveResult(preResult); // 哪怕是null
        // A null result means there is nothing to refuse, so the pass continues; only an explicit
        // failure stops it, before even the store's own ops are applied.
        if (preResult != null && !preResult.isSuccess()) return;
        // The store's ops for this record are applied before the pre-improve result, and only when
        // pre-improve did not fail.
        if (this.recordOps != null) {
            RecordTransformUtil.transformRecord(this.recordOps.getRecordOps(this.recordCode), this.complexusProvider.getRelationView(this.recordCode));
            RelationTransformUtil.applyRelationChanges(this.recordOps.getRelationOps(this.recordCode), this.complexusProvider.getRelationCache());
        }
        if (preResult != null) {
            applyResult(preResult);
            RelationTransformUtil.applyRelationChanges(preResult.getRelationOps(), this.complexusProvider.getRelationCache());
        }
        // The improve step starts only after the store ops and the pre-improve changes are in
        // place; it is handed the same store as preImproveOf, read again from the options.
        ImproveResult improveResult = improveOf(this.context, this.recordCode, this.options.getOperation(), this.complexusProvider.getRecordComplexus());

        if (!FusionImprover.current().fuseSecond(recordCode, improveResult)) ops.addUsedKey(this.recordCode);
        ops.addImproveResult(improveResult); // 哪怕是null
        // Example: a successful pre step and a failing improve step leave [pre, improve] in the
        // summary, and post-improve never runs.
        if (improveResult != null && !improveResult.isSuccess()) return;
        if (improveResult != null) {
            applyResult(improveResult);
            RelationTransformUtil.applyRelationChanges(improveResult.getRelationOps(), this.complexusProvider.getRelationCache());
        }
        // Post-improve has no needImprove check, so it runs on every pass that gets this far.
        ImproveResult postImproveResult = postImproveOf(this.context, this.recordCode, this.complexusProvider.getRecordComplexus());
        if (!FusionImprover.current().fuseThird(recordCode, postImproveResult)) ops.addUsedKey(this.recordCode);

        ops.addImproveResult(postImproveResult);
        if (postImproveResult != null && postImproveResult.isSuccess()) {
            applyResult(postImproveResult);
            RelationTransformUtil.applyRelationChanges(postImproveResult.getRelationOps(), this.complexusProvider.getRelationCache());
        }
    }

    /**
     * Returns null when the group reports that no improvement is needed; otherwise it calls
     * preImprove with a fresh builder and returns the single result built. A null store is passed
     * through and also yields null record ops for the group.
     */
    private static ImproveResult preImproveOf(ProRecordContainer context, String recordCode, RecordStore store,
                                              FGRecordComplexus complexus) {
        String modelCode = complexus.getRecord(recordCode).getModelCode();
        FirstRoundImproveFuncGroup improveFGroup = BinaryCriteriaImpl.getFirstRoundImproveFuncGroup(context, modelCode);
        if (improveFGroup.needImprove(recordCode, store)) {
            ImproveResultFactory resultBuilder = new ImproveResultBuilder(complexus, modelCode, recordCode);
            improveFGroup.preImprove(context.newFuncGroupContext(), complexus.getProRecord(recordCode), store == null ? null : store.getProRecordOps(recordCode), complexus, store,
                                     resultBuilder);
            ImproveResult result = resultBuilder.getImproveFGResult();
            // 因为只有一个, 因此, 直接返回.
            return result;
        }
        return null;
    }

    /**
     * Uses the same gate as preImproveOf, but improve gets neither the store nor the record ops.
     */
    private static ImproveResult improveOf(ProRecordContainer context, String recordCode, RecordStore store, FGRecordComplexus complexus) {
        String modelCode = complexus.getRecord(recordCode).getModelCode();
        FirstRoundImproveFuncGroup improveFGroup = BinaryCriteriaImpl.getFirstRoundImproveFuncGroup(context, modelCode);
        if (improveFGroup.needImprove(recordCode, store)) {
            ImproveResultFactory resultBuilder = new ImproveResultBuilder(complexus, modelCode, recordCode);
            improveFGroup.improve(context.newFuncGroupContext(), complexus.getProRecord(recordCode), complexus, resultBuilder);
            ImproveResult result = resultBuilder.getImproveFGResult();
            // 因为只有一个, 因此, 直接返回.
            return result;
        }
        return null;
    }


    /**
     * Always builds and returns the builder's result, since nothing gates the post step.
     */
    private static ImproveResult postImproveOf(ProRecordContainer context, String recordCode, FGRecordComplexus complexus) {
        String modelCode = complexus.getRecord(recordCode).getModelCode();
        FirstRoundImproveFuncGroup improveFGroup = BinaryCriteriaImpl.getFirstRoundImproveFuncGroup(context, modelCode);
        ImproveResultFactory resultBuilder = new ImproveResultBuilder(complexus, modelCode, recordCode);
        improveFGroup.postImprove(context.newFuncGroupContext(), complexus.getProRecord(recordCode), complexus, resultBuilder);
        ImproveResult result = resultBuilder.getImproveFGResult();
        // 因为只有一个, 因此, 直接返回.
        return result;
    }

}

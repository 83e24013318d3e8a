/*
 * Runs the second-round function group for one record code. doImprove passes the record complexus
 * and the operation store to improve and records the result, which may be null. On success it
 * applies the result and pushes its relation changes into the relation cache. improve reads
 * FusionImprover.current(), so it needs a FusionImprover constructed on the same thread.
 */
package com.renvavex.core.improve;

import com.renvavex.carbon.fg.ImproveResult;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.core.result.ImproveResultBuilder;
import com.renvavex.core.m.context.fusion.ContextState;
import com.renvavex.core.funcgroup2.NoOpImproveGroup;
import com.renvavex.core.criteria4.BinaryCriteriaImpl;
import com.renvavex.core.q.store.RecordStore;
import com.renvavex.core.query.transform.RelationTransformUtil;
import com.renvavex.core.record.ProRecordContainer;
import com.renvavex.core.record.RecordSettingsImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecondRoundImprover extends BaseImprover {

    private static Logger LOG;

    static {
        LoggerFactory.getLogger(SecondRoundImprover.class);
    }

    public SecondRoundImprover(RecordSettingsImpl context, String code, ContextState fusionData) {
        super(context, code, fusionData);
    }


    @Override
    public void doImprove() {
        FGRecordComplexus container = this.complexusProvider.getRecordComplexus();

        ImproveResult improveResult = this.improve(this.context, this.recordCode, this.options.getOperation(), container);
        ops.addImproveResult(improveResult);

        // A null or unsuccessful result is still recorded above but is neither applied nor
        // propagated.
        if (improveResult != null && improveResult.isSuccess()) {
            this.applyResult(improveResult);

            RelationTransformUtil.applyRelationChanges(improveResult.getRelationOps(), this.complexusProvider.getRelationCache());
        }
    }

    /**
     * A model with no SecondRoundImproveFuncGroup falls back to NoOpImproveGroup, and null is
     * returned when the group reports that no improvement is needed. When the limiter's fuseFourth
     * returns false for this code, the code is added to the used keys that FusionImprover merges
     * into processedCodes.
     */
    protected ImproveResult improve(ProRecordContainer context, String code, RecordStore options, FGRecordComplexus container) {
        String modelCode = container.getRecord(code).getModelCode();
        SecondRoundImproveFuncGroup group = BinaryCriteriaImpl.lookupFG(context, modelCode, SecondRoundImproveFuncGroup.class);
        if (group == null) {
            group = new NoOpImproveGroup();
        }

        if (group.needImprove(code, options)) {
            ImproveResultFactory factory = new ImproveResultBuilder(container, modelCode, code);
            group.secondImprove(context.newFuncGroupContext(), container.getProRecord(code), container, factory);
            ImproveResult fgResult = factory.getImproveFGResult();


            // 是否完成优化
            if (!FusionImprover.current().fuseFourth(code, fgResult)) {
                this.ops.addUsedKey(code);
            }

            return fgResult;
        } else {
            return null;
        }
    }
}

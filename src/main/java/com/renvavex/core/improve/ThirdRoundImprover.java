/*
 * Runs the third-round function group for one record code, reusing the second-round flow and then
 * validating. It inherits SecondRoundImprover's doImprove but swaps in ThirdRoundImproveFuncGroup
 * and the limiter's fuseFifth check. Afterwards it runs the model's validator group only when the
 * most recent improve result succeeded, and stores a validator result whenever it validates.
 */
package com.renvavex.core.improve;

import com.renvavex.carbon.fg.ImproveResult;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.ThirdRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ValidatorFuncGroup;
import com.renvavex.carbon.fg.ValidatorResultFactory;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.core.result.ImproveResultBuilder;
import com.renvavex.core.m.context.fusion.ContextState;
import com.renvavex.core.funcgroup.RefuseValidatorResultFactory;
import com.renvavex.core.funcgroup.ValidatorResultImpl;
import com.renvavex.core.funcgroup2.NoOpImproveGroup;
import com.renvavex.core.criteria4.BinaryCriteriaImpl;
import com.renvavex.core.q.store.RecordStore;
import com.renvavex.core.record.ProRecordContainer;
import com.renvavex.core.record.RecordSettingsImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThirdRoundImprover extends SecondRoundImprover {

    private static Logger LOG;

    static {
        LoggerFactory.getLogger(ThirdRoundImprover.class);
    }

    public ThirdRoundImprover(RecordSettingsImpl context, String code, ContextState fusionData) {
        super(context, code, fusionData);
    }

    @Override
    protected final ImproveResult improve(ProRecordContainer context, String code, RecordStore options, FGRecordComplexus container) {
        String modelCode = container.getRecord(code).getModelCode();
        ThirdRoundImproveFuncGroup group = BinaryCriteriaImpl.lookupFG(context, modelCode, ThirdRoundImproveFuncGroup.class);

        if (group == null) {
            group = new NoOpImproveGroup();
        }


        if (group.needImprove(code, options)) {
            ImproveResultFactory factory = new ImproveResultBuilder(container, modelCode, code);
            group.thirdImprove(context.newFuncGroupContext(), container.getProRecord(code), container, factory);
            ImproveResult fgResult = factory.getImproveFGResult();


            // 是否完成优化
            if (!FusionImprover.current().fuseFifth(code, fgResult)) {
                this.ops.addUsedKey(code);
            }

            return fgResult;
        } else {
            return null;
        }
    }


    @Override
    public final void doImprove() {
        super.doImprove();

        // 最后一个优化结果成功时才进行校验
        boolean lastSucceeded = false;
        if (this.ops.getImproveResults() != null) {
            int listSize = this.ops.getImproveResults().size();
            if (listSize > 0) {
                lastSucceeded = this.ops.getImproveResults().get(listSize - 1).isSuccess();
            }
        }

        if (lastSucceeded) {
            this.validateResult();

        }
    }

    /**
     * The model's validator group runs afterValidate with a RefuseValidatorResultFactory for this
     * code. When there is no group, or the group produced no result, a default ValidatorResultImpl
     * for the model is stored instead, so a validated record ends with a non-null validator
     * result.
     */
    private void validateResult() {
        FGRecordComplexus container = this.complexusProvider.getRecordComplexus();
        String modelCode = container.getRecord(this.recordCode).getModelCode();

        ValidatorFuncGroup group = BinaryCriteriaImpl.getValidatorFuncGroup(context, modelCode);

        if (group != null) {
            ValidatorResultFactory factory = new RefuseValidatorResultFactory(this.recordCode);
            group.afterValidate(this.context.newFuncGroupContext(), container.getProRecord(this.recordCode), container, factory);
            this.ops.setValidatorResult(factory.getValidatorResult());
        }

        // 增加一个结果默认处理
        if (this.ops.getValidatorResult() == null) {
            this.ops.setValidatorResult(ValidatorResultImpl.create(modelCode));
        }
    }

}

/*
 * Runs one improvement pass over a record and records it in an ImproveSummary. The constructor
 * fills the shared fields from the context state and runs the subclass's doImprove. It then copies
 * the store's ops for the record into the summary, and subclasses call applyResult for each result
 * they accept.
 */
package com.renvavex.core.improve;

import com.valnoza.aftersale.rule.ImproveSummary;
import com.renvavex.carbon.fg.ImproveResult;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.q.store.RecordStore;
import com.renvavex.core.query.transform.RecordTransformUtil;
import com.renvavex.core.m.context.fusion.ContextState;
import com.renvavex.core.ops.RecordCopier;
import com.renvavex.core.relation.manager.ModelSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseImprover {

    private static Logger log = LoggerFactory.getLogger(BaseImprover.class);
    protected RecordSettingsImpl context;
    protected ContextState options;
    protected String recordCode;
    protected ImproveSummary ops;
    protected String actionCode;
    protected ModelSession complexusProvider;
    protected RecordStore recordOps;

    public BaseImprover(RecordSettingsImpl context, String recordCode, ContextState options) {
        this(context, recordCode, options, null);
    }

    /**
     * doImprove is called here once every field below is set, so a subclass's own instance fields
     * are still uninitialized while it runs.
     */
    public BaseImprover(RecordSettingsImpl context, String recordCode, ContextState options, String actionCode) {
        this.actionCode = actionCode;
        this.ops = new ImproveSummary(recordCode);
        ops.stampCreatedDate();
        this.options = options;
        this.context = context;
        this.recordCode = recordCode;
        this.recordOps = options.getOperation();
        this.complexusProvider = options.getDataContext();
        // the subclass runs its improvement before the summary is completed
        doImprove();
        if (recordOps != null) {
            ops.setRelationOps(recordOps.getRecordRelationOps(recordCode));
            ops.setRecordOps(recordOps.getRecordOps(recordCode));
        }
        ops.stampUpdatedDate();
    }

    public abstract void doImprove();

    public final ImproveSummary getOps() {
        return ops;
    }

    /**
     * Applies a result against the relation view of this improver's record code. An update record,
     * if there is one, is first copied over the session's current record for that code, and the
     * copied result is transformed. The result's record ops are then transformed whether or not an
     * update record was present.
     */
    protected final void applyResult(ImproveResult improveResult) {
        // 改变无论增加删除
        FGRecord record = improveResult.getUpdateRecord();
        // 以下是改变的后置
        if (record != null) {
            RecordCopier recordCopier = new RecordCopier(context, record, complexusProvider.getRecordComplexus().getRecord(this.recordCode));
            RecordTransformUtil.transformRecord(recordCopier.result, complexusProvider.getRelationView(this.recordCode));
        }
        // 共有
        RecordTransformUtil.transformRecord(improveResult.getRecordOps(), complexusProvider.getRelationView(this.recordCode));
    }

}

/*
 * Builds an ImproveResult for one record, given by its model code and record code, inside a
 * complexus. A function group calls the ops-builder, bean, remove and message methods in any
 * order, and getImproveFGResult then reads everything at once. Ops builders are kept per record
 * code in insertion order. The builder under this object's own record code is treated as the
 * improved record, and every other one becomes a related record.
 */
package com.renvavex.core.result;

import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.fg.ImproveResult;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.ops.ProRecordOps;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.core.funcgroup.BeanRecordCollector;
import com.renvavex.core.funcgroup.ImproveResultImpl;
import com.renvavex.core.funcgroup.RecordOpsBuilder;
import com.renvavex.core.message.MessageFactory;
import com.renvavex.core.q.relation.RelationEditorImpl;
import com.renvavex.core.query.result.node.RecordImpl;
import com.renvavex.core.source.Attribute2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects what an improve group does to the record under improvement (and to other records)
 * and turns it into one ImproveResult.
 */
public class ImproveResultBuilder implements ImproveResultFactory {

    private final FGRecordComplexus complexus;

    private final String modelCode;

    private final String recordCode;

    /**
     * Keyed by the code each builder reports, in creation order, which is also the order in which
     * the related records come out.
     */
    private final Map<String, ProRecordOpsBuilder> opsBuilders = new LinkedHashMap<>();

    private final List<Updatable> beans = new ArrayList<>();

    private final List<RecordRemoveDTO> removes = new ArrayList<>();

    private final List<Message> messages = new ArrayList<>();

    public ImproveResultBuilder(FGRecordComplexus complexus, String modelCode, String recordCode) {
        this.complexus = complexus;
        this.modelCode = modelCode;
        this.recordCode = recordCode;
    }

    @Override
    public ProRecordOpsBuilder getCurrentProRecordOpsBuilder() {
        return getProRecordOpsBuilder(modelCode, recordCode);
    }

    /**
     * One builder per record code; a null code gets a new code and so a new builder.
     */
    @Override
    public ProRecordOpsBuilder getProRecordOpsBuilder(String modelCode, String recordCode) {
        // An existing builder is returned as it is, even when the modelCode passed differs from
        // the one it was made with.
        if (recordCode != null && opsBuilders.containsKey(recordCode)) {
            return opsBuilders.get(recordCode);
        }
        RecordOpsBuilder builder = new RecordOpsBuilder(modelCode, recordCode);
        // Keyed by builder.getRecordCode() rather than by the argument, so the key is whatever
        // code RecordOpsBuilder ends up holding.
        opsBuilders.put(builder.getRecordCode(), builder);
        return builder;
    }

    @Override
    public <T extends Updatable> ImproveResultFactory putRecordBean(T bean) {
        // Read when the result is made, so a bean changed after it is put gives its last values.
        if (bean != null) {
            beans.add(bean);
        }
        return this;
    }

    @Override
    public ImproveResultFactory removeRecord(RecordRemoveDTO removeDTO) {
        if (removeDTO != null) {
            removes.add(removeDTO);
        }
        return this;
    }

    @Override
    public void addRefuseMessage(String modelCode, String content) {
        // Both message kinds carry only the model code and the content; the two leading arguments
        // are passed as null.
        messages.add(MessageFactory.createRefuse(null, null, modelCode, content));
    }

    @Override
    public void addWarnMessage(String modelCode, String content) {
        messages.add(MessageFactory.createWarn(null, null, modelCode, content));
    }

    /**
     * The ops of the improved record become the result's record ops and relation ops. Ops of
     * other records come back as related records with their related relation ops. Beans put for
     * the improved record give the update record; other beans give related records.
     */
    @Override
    public ImproveResult getImproveFGResult() {
        ImproveResultImpl result = new ImproveResultImpl();
        List<FGRecord> related = new ArrayList<>();
        RelationOps relationOps = null;

        for (Map.Entry<String, ProRecordOpsBuilder> e : opsBuilders.entrySet()) {
            ProRecordOps ops = e.getValue().getProRecordOps();
            if (e.getKey().equals(recordCode)) {
                result.setRecordOps(ops);
                // The improved record's ops also serve as the starting relation ops, so the bean
                // relations below are merged into them.
                relationOps = ops;
            } else {
                // Every other record is turned into a plain record through toRecord, and its ops
                // are also passed on as related relation ops.
                related.add(toRecord(ops));
                result.putRelatedRelationOps(ops);
            }
        }

        if (!beans.isEmpty()) {
            // Bean collection is skipped entirely when no bean was put, so the update record then
            // stays unset.
            BeanRecordCollector beanCollector = BeanRecordCollector.of(complexus, recordCode);
            beans.forEach(beanCollector::addBean);
            FGRecord updateRecord = beanCollector.getRecord();
            if (updateRecord != null) {
                result.setUpdateRecord(updateRecord);
            }
            RelationOps beanRelations = beanCollector.getRelationOps();
            if (beanRelations != null) {
                // When the ops builders gave no relation ops, the bean ones are taken as they are;
                // otherwise the bean ones are applied on top of the existing ones through
                // RelationEditorImpl.
                relationOps = relationOps == null ? beanRelations
                        : RelationEditorImpl.wrap(relationOps).applyRelationOps(beanRelations).getRelationOps();
            }
            related.addAll(beanCollector.getRecordList());
            beanCollector.getRelationOpsList().forEach(result::putRelatedRelationOps);
        }

        // relationOps stays null when there were neither ops for the improved record nor bean
        // relations.
        result.setRelationOps(relationOps);
        result.setRelatedRecords(related);
        removes.forEach(result::putRemoveRecord);
        result.setMessages(messages);
        return result;
    }

    /**
     * Only attributes that are Attribute2 instances are copied; any other FGAttribute is left out
     * of the related record.
     */
    private static FGRecord toRecord(ProRecordOps ops) {
        RecordImpl record = new RecordImpl(ops.getModelCode(), ops.getRecordCode());
        Collection<FGAttribute> attributes = ops.getAttributes();
        if (attributes != null) {
            for (FGAttribute attribute : attributes) {
                if (attribute instanceof Attribute2) {
                    record.addItem((Attribute2) attribute);
                }
            }
        }
        return record;
    }
}

/*
 * Turns a result context's entity into record operations and collects them. getContext builds a
 * filtered relation store from the entity, maps its host record to codes, and assembles a record
 * store of ops from those codes. It transforms each record's ops against its relation view and
 * returns a collector that holds the code generator's record store as records to remove.
 */
package com.renvavex.core.improve;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.q.store.RecordStore;
import com.renvavex.core.query.transform.RecordTransformUtil;
import com.renvavex.core.entity.fill.EntityRecordBuilder;
import com.renvavex.core.writer.StoreFactory;
import com.renvavex.core.result.RecordResultCollector;
import com.renvavex.core.result.ResultContext;
import com.renvavex.core.m.context.ContextProvider;
import com.renvavex.core.ops.OpsAssembler;
import com.renvavex.core.engine.support.code.StoreCodeMapBuilder;
import com.renvavex.core.relation.manager.ModelSession;
import com.renvavex.core.source.store.RelationStore;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 主线, 实体to record
 */
public class RecordOpsBuilder implements ContextProvider {

    private static Logger log = LoggerFactory.getLogger(RecordOpsBuilder.class);
    private RecordResultCollector result;
    private ResultContext source;

    public RecordOpsBuilder(ResultContext source) {
        this.source = source;
    }

    @Override
    public final RecordResultCollector getContext() {
        // A new collector is made on every call, so repeated calls never share results.
        result = new RecordResultCollector();
        RecordSettings context = source.getDetail();
        RelationStore flowStore = buildFlow(context, source.getEntity());
        StoreCodeMapBuilder codeMapBuilder = new StoreCodeMapBuilder(context, flowStore.getHostRecord());
        Map permanentMap = codeMapBuilder.getCodeByRecord();
        ModelSession codeGenerator = codeMapBuilder.getCodeGenerator();
        // The assembler takes the generated complexus and the permanent code map, which ties the
        // ops to the codes assigned above.
        OpsAssembler opsBulder = new OpsAssembler(context, flowStore, codeGenerator.getRecordComplexus(), permanentMap);
        RecordStore opsComplexus = opsBulder.relationOps;
        opsComplexus.getRecordCodes().forEach(recordCode ->
                RecordTransformUtil.transformRecord(opsComplexus.getRecordOps(recordCode), codeGenerator.getRelationView(recordCode)));
        result.addRemoveRecords(codeGenerator.getRecordStore());
        return result;
    }


    /**
     * Uses the filtered store type when building records from the entity.
     */
    private static RelationStore buildFlow(RecordSettings context, Entity fgEntity) {
        EntityRecordBuilder flow = new EntityRecordBuilder(context, fgEntity, StoreFactory.TYPE_FILTERED);
        return flow.getSource();
    }

}

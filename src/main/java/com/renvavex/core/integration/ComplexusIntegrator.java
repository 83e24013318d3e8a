/*
 * Collects per-record operation builders through one shared builder, then turns the collected
 * operations into a record complexus and hands it to the integration registered for the host
 * record's model. Records whose ops report a changed MEFG attribute are first loaded in batches
 * per model code, so their current state is the base the changes are applied to. Every other
 * record starts from a new empty record. Relation changes from all records are merged in one
 * correlation cache before being put into the complexus. Ops must be requested and filled through
 * getProRecordOpsBuilder before integrate is called.
 */
package com.renvavex.core.integration;

import com.valnoza.aftersale.rule.SelectionAdapter;
import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.fg.ops.FGOpsComplexus;
import com.renvavex.carbon.fg.ops.FGOpsComplexusBuilder;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.FGRelationOps;
import com.renvavex.carbon.fg.ops.OpsComplexusIntegrateFactory;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRecordComplexusBuilder;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.core.RecordFactory;
import com.renvavex.core.funcgroup.RecordOpsComplexusBuilder;
import com.renvavex.core.query.result.AttributeRecord;
import com.renvavex.core.query.result.node.RecordImpl;
import com.renvavex.core.query.transform.RecordTransformUtil;
import com.renvavex.core.query.transform.RelationTransformUtil;
import com.renvavex.core.relation.manager.AttributeOperations;
import com.renvavex.core.relation.manager.impl.CorrelationCacheImpl;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 录入模块操作，可集合多个模块一起操作.
 * 
 */
public final class ComplexusIntegrator implements OpsComplexusIntegrateFactory {

	/**
	 * The one builder behind both getProRecordOpsBuilder overloads and integrate, so ops obtained
	 * through either overload are what integrate later reads back via getFGOpsComplexus.
	 */
	private FGOpsComplexusBuilder builder = new RecordOpsComplexusBuilder();

	public final ProRecordOpsBuilder getProRecordOpsBuilder(String modelCode) {
		return builder.getProRecordOpsBuilder(modelCode);
	}

	@Override
	public final ProRecordOpsBuilder getProRecordOpsBuilder(String modelCode, String recordCode) {
		return builder.getProRecordOpsBuilder(modelCode, recordCode);
	}

	@Override
	public final IntegrationMsg integrate() {
		FGOpsComplexus complexusOps = builder.getFGOpsComplexus();
		// When the builder yields no complexus or no record codes, no integration happens and null
		// is returned, not an empty message.
		if (complexusOps == null) {
			return null;
		}
		Collection<String> recordCodes = complexusOps.getRecordCodes();
		if (recordCodes == null) {
			return null;
		}
		FGRecordComplexusBuilder complexusBuilder = CarbonPanel.getFGRecordComplexusBuilder();
		// Groups by model code only the records with a changed MEFG attribute, e.g. records A and
		// B of model M and C of model N give {M:[A,B], N:[C]}, so each model needs a single
		// createRecords call.
		Map<String, Set<String>> mefgGroupedRecordCodeMap = new HashMap<String, Set<String>>();
		for (String recordCode : recordCodes) {
			FGRecordOps recordOps = complexusOps.getRecordOps(recordCode);
			if (recordOps.hasChangedMEFGAttr()) {
				Set<String> recordCodeSet = MapUtil.nullAddedHashSetGet(mefgGroupedRecordCodeMap,
						complexusOps.getRecordOps(recordCode).getModelCode());
				recordCodeSet.add(recordCode);
			}
		}

		// 按模型批量加载已变更的记录
		Map<String, FGRecord> recordMap = new HashMap<String, FGRecord>();
		mefgGroupedRecordCodeMap.forEach((modelCode, modelRecordCodes) -> {
			List<FGRecord> recordList = RecordFactory.createRecords(modelCode, modelRecordCodes);
			// A null list skips that model; its records then fall back to a new RecordImpl in the
			// loop below.
			if (recordList == null)
				return;
			recordList.forEach(rec -> {
				recordMap.put(rec.getRecordCode(), rec);
			});

		});

		// A single cache is shared across all records so every record's relation changes end up in
		// one correlation map.
		CorrelationCacheImpl correlationCache = new CorrelationCacheImpl();
		for (String recordCode : recordCodes) {
			FGRecord finalRecord = recordMap.get(recordCode);
			FGRecordOps recordOps = complexusOps.getRecordOps(recordCode);
			// Records that were not loaded, whether unchanged or absent from the loaded list,
			// start as a new RecordImpl holding only model and record code.
			if (finalRecord == null) {
				finalRecord = new RecordImpl(recordOps.getModelCode(), recordCode);
			}
			// The cast requires the record, loaded or new, to be an AttributeRecord, otherwise a
			// ClassCastException stops the whole integration.
			AttributeOperations opsToRecord = new SelectionAdapter((AttributeRecord) finalRecord);
			RecordTransformUtil.transformRecord(recordOps, opsToRecord);
			complexusBuilder.putRecord(opsToRecord.getRecordList());
			FGRelationOps recordRelationOps = complexusOps.getRecordRelationOps(recordCode);
			if (recordRelationOps != null)
				RelationTransformUtil.applyRelationChanges(recordRelationOps, correlationCache);
		}

		// Put only after the loop, so the correlations include the relation changes of every
		// record.
		complexusBuilder.putRelationCorrelation(correlationCache.getCorrelationMap().values());
		FGRecordComplexus complexus = complexusBuilder.getFGRecordComplexus();
		// The host record's model code picks which integration receives the whole complexus.
		String modelCode = complexus.getHostRecord().getModelCode();
		return CarbonPanel.getRecordIntegration(modelCode).integrate(complexus);
	}

}

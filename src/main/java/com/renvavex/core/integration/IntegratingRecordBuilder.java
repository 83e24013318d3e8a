/*
 * Wraps a ProRecordBuilder obtained from ProRecordBuilderImpl.create for one model code and record
 * code, and forwards every attribute, relation and correlation call to it. integrate() takes the
 * record built so far and hands it to a new RecordIntegrator for the same model code. The mutators
 * return the delegate's result rather than this wrapper, so integrate() must be called on the
 * wrapper reference itself, not on the value a chained call returns.
 */
package com.renvavex.core.integration;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.ProRecordBuilder;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.source.ProRecordBuilderImpl;

/**
 * 主体记录数据构建对象，可直接对构建出的记录进行集成
 */
public final class IntegratingRecordBuilder implements ProRecordBuilder {

	private ProRecordBuilder builder;
	
	private String modelCode;
	
	private String recordCode;
	
	public IntegratingRecordBuilder(String modelCode, String recordCode) {
		this.modelCode = modelCode;
		this.recordCode = recordCode;
		this.builder    = ProRecordBuilderImpl.create(modelCode, recordCode);
	}
	
	/**
	 * Each call creates a new RecordIntegrator, which looks up its Spring beans at construction
	 * time. The record is then fused through integrate(ProRecord), which returns null when the
	 * record's model code differs from modelCode.
	 */
	public final IntegrationMsg integrate() {
		return new RecordIntegrator(modelCode).integrate(getProRecord());
	}

	@Override
	public final ProRecord getProRecord() {
		return builder.getProRecord();
	}

	@Override
	public final ProRecordBuilder putAttribute(String itemCode, Object value) {
		return builder.putAttribute(itemCode, value);
	}

	@Override
	public final ProRecordBuilder addRelation(Long type, String guestCode) {
		return builder.addRelation(type, guestCode);
	}

	@Override
	public final ProRecordBuilder addRelation(Relation relation) {
		return builder.addRelation(relation);
	}

	@Override
	public final ProRecordBuilder putRelationCorrelation(FGRelationCorrelation relationCorrelation) {
		return builder.putRelationCorrelation(relationCorrelation);
	}

}

/*
 * Collects attribute and relation changes for one record and combines them on request. The public
 * constructor fixes the model and record code, generating the code when none is given, and creates
 * both the attribute builder and the relation chain for that same code. Attribute methods build an
 * FGAttribute with FGAttributeFactory and pass it to the attribute builder. Relation methods go to
 * the chain, and getProRecordOps wraps both in a new CombinedRecordOps on each call.
 */
package com.renvavex.core.funcgroup;

import com.renvavex.carbon.fg.FGAttributeFactory;
import com.renvavex.carbon.fg.ops.ProRecordOps;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.core.query.serial.CombinedRecordOps;
import com.renvavex.core.q.relation.RelationChain;
import com.renvavex.core.q.relation.RelationEditorApi;

public final class RecordOpsBuilder implements ProRecordOpsBuilder {

	/**
	 * @param modelCode  必填
	 * @param recordCode 为null时自动生成
	 */
	public RecordOpsBuilder(String modelCode, String recordCode) {
		this.modelCode = modelCode;
		// A null code is replaced by a UID made from the model code, and getRecordCode returns
		// that value.
		this.recordCode = recordCode == null ? UidManager.getUID(modelCode) : recordCode;
		this.recordAttrs = RecordBuilderImpl.create(modelCode, this.recordCode);
		this.relations = RelationChain.of(modelCode, this.recordCode);
	}

	private RecordOpsBuilder(String modelCode) {
		this.modelCode = modelCode;
		this.recordCode = UidManager.getUID(modelCode);
		this.recordAttrs = RecordBuilderImpl.create(modelCode, this.recordCode);
		this.relations = RelationChain.of(modelCode, this.recordCode);
	}


	private FGAttributeBuilder recordAttrs;
	private RelationEditorApi relations;

	private String modelCode, recordCode;

	/**
	 * 获取组装结果
	 */
	@Override
	public final ProRecordOps getProRecordOps() { return new CombinedRecordOps(recordAttrs.getRecordOps(), relations.getRelations()); }

	@Override
	public final ProRecordOpsBuilder putAttribute(String itemCode, Object value) {
		// The attribute is built by FGAttributeFactory; if the result is null, withAttribute drops
		// it.
		FGAttribute attribute = FGAttributeFactory.buildFGAttribute(itemCode, value);
		recordAttrs.withAttribute(attribute);
		return this;
	}

	public final ProRecordOpsBuilder putFileAttribute(String itemCode, String fileName, byte[] fileContent, String fileSuffix, Double fileSize) {
		// The file name, content, suffix and size all go into one attribute under itemCode.
		FGAttribute attribute = FGAttributeFactory.buildFileAttribute(itemCode, fileName, fileContent, fileSuffix, fileSize);
		recordAttrs.withAttribute(attribute);
		return this;
	}

	public final ProRecordOpsBuilder removeMeAttribute(String itemCode, Object value) {
		FGAttribute attribute = FGAttributeFactory.buildFGAttribute(itemCode, value);
		recordAttrs.withoutAttribute(attribute);
		return this;
	}

	public final ProRecordOpsBuilder addMeAttribute(String itemCode, Object value) {
		FGAttribute attribute = FGAttributeFactory.buildFGAttribute(itemCode, value);
		recordAttrs.withAttributeUpdate(attribute);
		return this;
	}

	@Override
	public final ProRecordOpsBuilder addRelation(Long relationCode, String recordCode) {
		// This builder's record is always the left side of the relation. The recordCode parameter
		// names the guest record and hides the field of the same name.
		relations.addRelation(relationCode, recordCode);
		return this;
	}

	@Override
	public final ProRecordOpsBuilder removeRelation(Long relationCode, String recordCode) {
		relations.removeRelation(relationCode, recordCode);
		return this;
	}

	public final String getModelCode() { return modelCode; }

	public final String getRecordCode() { return recordCode; }
}

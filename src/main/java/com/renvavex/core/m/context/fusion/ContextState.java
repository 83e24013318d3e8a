/*
 * Mutable holder that DefaultResultFactory fills before a fusion run with the code list, the model
 * session, the key-to-ID lookup and the operation store. Setters store the given references
 * without any checks, so each field stays null until it is set.
 */
package com.renvavex.core.m.context.fusion;

import com.renvavex.core.lookup.RecordLookup;
import com.renvavex.core.q.store.RecordStore;
import com.renvavex.core.relation.manager.ModelSession;

import java.util.List;

/**
 * 整个融合所需要的上下文状态数据，有些数据对于不同的融合入口方式，
 * 值可能不同，需要由调用方构建
 */
public final class ContextState {

	private List<String> codes;//融合的关联数据ID清单，第一个ID是融合记录的主ID

	private ModelSession dataContext;//融合所需要的数据上下文对象，包含融合需要的记录数据

	/* 映射配置，作用是把KEY换成ID，即把原始的Entity/JSON中的value用案卷中的ID表示 */
	private RecordLookup mapping;

	/**
	 * The record-code entry point in DefaultResultFactory never sets this field, so on that path
	 * it stays null.
	 */
	private RecordStore operation;//融合完成之后，返回的差异操作结果数据

	public final List<String> getCodes() {
		return codes;
	}

	public final void setCodes(List<String> codes) {
		this.codes = codes;
	}

	public final ModelSession getDataContext() {
		return dataContext;
	}

	public final void setDataContext(ModelSession dataContext) {
		this.dataContext = dataContext;
	}

	public final RecordStore getOperation() {
		return operation;
	}

	public final void setOperation(RecordStore operation) {
		this.operation = operation;
	}

	public final RecordLookup getMapping() {
		return mapping;
	}
	
	public final void setMapping(RecordLookup mapping) {
		this.mapping = mapping;
	}
}

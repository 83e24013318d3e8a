/*
 * Exposes one accessor, getContext, which returns a RecordResultCollector.
 */
package com.renvavex.core.m.context;

import com.renvavex.core.result.RecordResultCollector;

/**
 * 用于提供融合所需要的上下文数据。
 */
public interface ContextProvider {

	RecordResultCollector getContext();
	
	
}

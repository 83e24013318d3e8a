/*
 * Exposes one accessor, getRecords, which returns a collection of BatchConfig values.
 */
package com.renvavex.core.m.context;

import com.renvavex.core.result.BatchConfig;

import java.util.Collection;

/**
 * 收集融合所需要的各个记录的分类数据
 */
public interface RecordCollector {
	
	Collection<BatchConfig> getRecords();

}

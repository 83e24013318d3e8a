package com.renvavex.core.m.context.fusion;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.fg.CopyParam;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.core.record.RecordSettings;

import java.util.List;

/**
 * 不同结果工厂，用于实现多样性的融合入口参数。
 */
public interface ResultFactory {

	/**
	 * 从实体对象数据创建上下文参数
	 */
	ContextState create(RecordSettings ctx, Entity st);

	/**
	 * 从实体对象数据创建上下文参数
	 */
	ContextState create(RecordSettings ctx, List<Entity> st);
	
	/**
	 * 从记录数据创建上下文参数
	 */
	ContextState create(RecordSettings ctx, FGRecord st);

	/**
	 * 从记录数据创建上下文参数
	 */
	ContextState create(RecordSettings ctx, ProRecord st);

	/**
	 * 从记录ID创建上下文参数
	 */
	ContextState create(RecordSettings ctx, String st);
	
	/**
	 * 从复杂案卷对象创建上下文参数
	 */
	ContextState create(RecordSettings ctx, FGRecordComplexus st);
	
	/**
	 * 从复制记录创建上下文参数
	 */
	ContextState create(RecordSettings ctx, CopyParam st);
	
}

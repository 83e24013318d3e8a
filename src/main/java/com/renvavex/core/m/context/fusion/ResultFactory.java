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
	ContextState create(RecordSettings ctx, Entity entity);

	/**
	 * 从实体对象数据创建上下文参数
	 */
	ContextState create(RecordSettings ctx, List<Entity> entities);
	
	/**
	 * 从记录数据创建上下文参数
	 */
	ContextState create(RecordSettings ctx, FGRecord record);

	/**
	 * 从记录数据创建上下文参数
	 */
	ContextState create(RecordSettings ctx, ProRecord record);

	/**
	 * 从记录ID创建上下文参数
	 */
	ContextState create(RecordSettings ctx, String recordCode);
	
	/**
	 * 从复杂案卷对象创建上下文参数
	 */
	ContextState create(RecordSettings ctx, FGRecordComplexus complexus);
	
	/**
	 * 从复制记录创建上下文参数
	 */
	ContextState create(RecordSettings ctx, CopyParam copyParam);
	
}

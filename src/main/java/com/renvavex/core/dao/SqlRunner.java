package com.renvavex.core.dao;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.core.dao.model.ConditionSource;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 *
 * 执行sql语句
 */
public interface SqlRunner {

	/**
	 * Dialect of the connected database; ConditionSource.getSql takes a value of this type.
	 */
	DatabaseType getDBType();

	/**
	 * The per-code form returns a Date; the entry-wide form returns nothing.
	 */
	Date toUpdate(String entry,String code);
	void toUpdate(String entry);
	
	/**
	 * Returns a raw List; callers must cast the elements themselves.
	 */
	List runningQuerySql(String sql,Object valueMap);
	BytesInfoVO runningQueryBytesSql(String name, ConditionSource builder);
	boolean exist(String entry, String code);

	/**
	 * 判断是不是叶子节点
	 * @param entry
	 * @param code
	 * @return
	 */
	boolean isExistLeaf(String entry, String code);
	
	/**
	 * 批量插入数据
	 * @param builders
	 * @return
	 */
	boolean runningBuilderSqls(List<ConditionSource> builders);
	
	List<String> runningQueryRecordSql(ConditionSource builder);
    /**
     * 返回查询的数据
     * @param builder
     * @return
     */
	String runningUniqueQueryRecordSql(ConditionSource builder);
	
	/**
	 * 返回count
	 * @param builder
	 * @return
	 */
	Integer runningCountRecordSql(ConditionSource builder);
	
	/**
	 * Collection form of exist: answers for many codes in one call and returns codes rather than a
	 * boolean.
	 */
	Collection<String> exist(String entry, Collection<String> code);
}

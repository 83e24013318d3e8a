package com.renvavex.core.dao;

import com.renvavex.carbon.common.Version;
import com.renvavex.core.param.RecordVersionQueryParam;
import com.renvavex.core.dao.history.DatedVersion;
import com.renvavex.core.dao.history.ModelVersion;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * 档案属性、关系的版本信息操作
 */
public interface VersionStore {
	/**
	 * 档案属性信息保存
	 * @param v
	 * @return 版本记录主键ID
	 */
	Long save(ModelVersion v);

	/**
	 * 档案关系信息保存
	 * @param v
	 */
	Long saveRelation(DatedVersion v);
	/**
	 * 档案属性信息删除
	 * @param v
	 */
	boolean delete(Version v);
	
	/**
	 * 档案关系信息删除
	 * @param v
	 */
	boolean deleteRelation(Version v);
	
	/**
	 * 档案属性信息查询
	 * @param v
	 * @return
	 */
	Map<Long, ModelVersion> query(Collection<Version> v);
	
	/**
	 * 档案关系信息查询
	 * @param v
	 * @return
	 */
	Map<Long, ModelVersion> queryRelation(Collection<Version> v);
	
	/**
	 * 
	 * @param id
	 * @param ids
	 * @return
	 */
	int saveBytesIndex(Long id, Set<String> ids);

	/**
	 * 查询版本信息
	 * @param name
	 * @param rootCode
	 * @param asDate
	 * @return
	 */
	List<Version> queryRPVersion(String name,String rootCode,Date asDate);
	
	/**
	 * Looks up a single version by its id; the overload below filters by query parameters.
	 */
	Version queryVersion(String name,Long id);
	
	List<Version> queryVersion(RecordVersionQueryParam queryParam);
	/**
	 *
	 * @param modelCode
	 * @param recordCode
	 * @param asDate
	 * @return
	 */
	List<Version> queryRPRelationVersion(String modelCode,String recordCode,Date asDate);
	/**
	 * Relation counterpart of queryVersion(RecordVersionQueryParam).
	 */
	List<Version> queryRelationVersion(RecordVersionQueryParam queryParam);
	/**
	 * Removes every stored version for the entry and code; the void return gives callers no
	 * success signal.
	 */
	void removeAll(String entry,String code);
}

/*
 * A group of several record trees with their relation correlations: a host group with its default
 * correlation, groups and correlations looked up by record code, and the group's record codes,
 * relation types, host code and host model code.
 */
package com.renvavex.core.source;

import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;

import java.util.Collection;

/**
 * 
 * 也是一个属性记录群，可以简单理解为存在复数个记录关系树
 * 
 */
public interface RelationalRecordGroup<T1 extends BaseAttribute, TC1 extends Relation, T extends RecordSet<T1>, TC extends RelationCorrelation<TC1>> {

	/**
	 * 默认的primary/host/此一干的源属性记录群
	 */
	public T getHostRecordGroup();

	/**
	 * 所有的子源属性记录
	 */
	public Collection<T> getRecordGroups();

	/**
	 * 可以获取指定的recordCode下记录的属性记录群
	 */
	public T getRecordGroup(String recordCode);

	/**
	 * 获取根节点的关联表达式
	 */
	public TC getRelationCorrelationDefault();

	/**
	 * 包括根节点的关联表达式
	 */
	public Collection<TC> getAllCorrelations();

	public TC getCorrelationByCode(String recordCode);

	public Collection<String> getRecordCodes();

	public Collection<String> getRelationTypes();

	public String getHostCode();

	public String getHostModelCode();

}

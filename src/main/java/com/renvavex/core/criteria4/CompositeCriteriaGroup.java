/*
 * Extends the item group with child criteria, relation conditions and subgroups, each set as a
 * whole by subclasses through protected setters. Children are returned as a fresh list and
 * subgroups as an unmodifiable view. Both widen their wildcard element types to the interface
 * types.
 */
package com.renvavex.core.criteria4;

import com.renvavex.hydrocarbon.bond.relation.RelationCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * 第二结构
 * 在条件组之上增加子条件、关系条件与子组
 */
public abstract class CompositeCriteriaGroup<T> extends CriteriaGroup<T> implements CompositeCriteria<T> {
	
	private Collection<? extends CriteriaSource<T>> children;
	
	public CompositeCriteriaGroup(){}
	
	public CompositeCriteriaGroup(String name) {
		super(name);
	}
	
	protected final void setChildren(Collection<? extends CriteriaSource<T>> children){
		this.children = children;
	}

	@Override
	public final Collection<CriteriaSource<T>> getChildren() {
		// A new list is built on each call, so changes to the result do not reach the stored
		// children. Children must already have been set to a non-null collection.
		Collection<CriteriaSource<T>> items = new ArrayList<CriteriaSource<T>>();
		children.forEach(g->items.add(g));
		return items;
	}
	
	
	/**
	 * Starts as an empty list, and setConditions replaces it with the caller's collection.
	 */
	private Collection<RelationCondition> conditions = new ArrayList<RelationCondition>();
	private void addCondition(RelationCondition condition) {
		conditions.add(condition);
	}
	
	protected final void setConditions(Collection<RelationCondition> conditions) {
		this.conditions = conditions;
	}

	private Collection<RelationCondition> getConditions() {
		return Collections.unmodifiableCollection(this.conditions);
	}
	
	private Collection<? extends CompositeCriteria<T>> subGroups;
	@Override
	public final Collection<CompositeCriteria<T>> getSubGroups() {
		// The view stays live over the stored collection and requires setSubGroups to have
		// supplied a non-null one.
		return Collections.unmodifiableCollection(this.subGroups);
	}
	
	protected final void setSubGroups(Collection<CompositeCriteria<T>> subStatements){
		this.subGroups = subStatements;
	}
	
	
}

/*
 * A composite criteria group used as the root of a criteria tree. Its operator is AND when it is
 * built through initialize.
 */
package com.renvavex.core.criteria4;

import com.renvavex.carbon.enun.LagicalOperator;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;

import java.util.Collection;

/**
 * 根复合条件结构,元素之间为and关系
 */
public class RootCompositeGroup<T> extends CompositeCriteriaGroup<T> {

	/**
	 * This constructor skips initialize, so the operator stays null. Children and subgroups stay
	 * unset until code in this package or a subclass sets them.
	 */
	public RootCompositeGroup(){}
	private RootCompositeGroup(String name, Collection<T> items, Collection<? extends CriteriaSource<T>> statements, Collection<RelationCondition> conditions, Collection<CompositeCriteria<T>> subGroups) {
        super(name);
        initialize(items, statements, conditions, subGroups);
    }

    private RootCompositeGroup(Collection<T> items, Collection<? extends CriteriaSource<T>> statements, Collection<RelationCondition> conditions, Collection<CompositeCriteria<T>> subGroups) {
        initialize(items, statements, conditions, subGroups);
    }

    /**
     * Only the private constructors reach this method, so only they fix the operator to AND. All
     * collections are stored as given, without copying.
     */
    private void initialize(Collection<T> items, Collection<? extends CriteriaSource<T>> statements, Collection<RelationCondition> conditions, Collection<CompositeCriteria<T>> subGroups) {
        super.setOperator(LagicalOperator.AND);// 结构为AND表示此结构下的元素就是且关系
        super.setItems(items);
        super.setChildren(statements);
        super.setConditions(conditions);
        super.setSubGroups(subGroups);
    }

}

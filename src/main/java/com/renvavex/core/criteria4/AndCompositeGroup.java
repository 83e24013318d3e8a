/*
 * A composite criteria group whose operator is fixed to AND. It is filled from items, child
 * criteria, relation conditions and subgroups in one initialization step. The two private
 * constructors differ only in whether a name is passed to the parent.
 */
package com.renvavex.core.criteria4;

import com.renvavex.carbon.enun.LagicalOperator;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;

import java.util.Collection;

public final class AndCompositeGroup<T> extends CompositeCriteriaGroup<T> {

    private AndCompositeGroup(Collection<T> items, Collection<? extends CriteriaSource<T>> statements, Collection<RelationCondition> conditions, Collection<CompositeCriteria<T>> subGroups) {
        initialize(items, statements, conditions, subGroups);
    }

    private AndCompositeGroup(String name, Collection<T> items, Collection<? extends CriteriaSource<T>> statements, Collection<RelationCondition> conditions, Collection<CompositeCriteria<T>> subGroups) {
        super(name);
        initialize(items, statements, conditions, subGroups);
    }

    /**
     * Stores the four collections by reference without copying them. The children and subgroups
     * passed here must be non-null for the parent's getChildren and getSubGroups to work.
     */
    private void initialize(Collection<T> items, Collection<? extends CriteriaSource<T>> statements, Collection<RelationCondition> conditions, Collection<CompositeCriteria<T>> subGroups) {
        super.setOperator(LagicalOperator.AND);// 结构为AND表示此结构下的元素就是且关系
        super.setItems(items);
        super.setChildren(statements);
        super.setConditions(conditions);
        super.setSubGroups(subGroups);
    }
}

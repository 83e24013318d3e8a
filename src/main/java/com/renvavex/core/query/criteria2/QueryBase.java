/*
 * Contract for mutable query state: one criteria conjunction to which criteria can be added or
 * which a single criterion can replace, plus sort items readable as a list or as a set.
 */
package com.renvavex.core.query.criteria2;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.dao.model.NamedItem;
import com.renvavex.core.dao.model.SortableItem;

import java.util.List;
import java.util.Set;

public interface QueryBase {
    ProConJunction getConJunction();

    void setConJunction(ProConJunction conJunction);

    void addCriterion(Criterion criterion);

    void replaceCriterion(Criterion criterion);

    List<SortableItem> getSortItems();

    Set<NamedItem> getSortItemSet();

    void setSortItems(List<SortableItem> sortItems);

    void addSortItem(SortableItem sortItem);
}

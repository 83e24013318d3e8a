/*
 * Mutable query state made of one criteria conjunction and an ordered list of sort items, built
 * empty, from a QueryParam, or from raw parts. addCriterion lazily creates a RelationConjunction
 * keyed by the first criterion's model code and appends to it, while replaceCriterion throws the
 * old conjunction away. The static converters turn external SortItem lists and QueryParam maps
 * into this package's types, and subclasses reuse them in their own constructors.
 */
package com.renvavex.core.query.criteria2;

import com.renvavex.carbon.common.QueryParam;
import com.renvavex.carbon.common.SortItem;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.dao.model.NamedItem;
import com.renvavex.core.dao.model.SortableItem;
import com.renvavex.core.dao.model.SortedItem;
import com.renvavex.core.criteria.impl.CriterionGroup;
import com.renvavex.core.criteria.model.RelationConjunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BasicQuery implements QueryBase {
    private ProConJunction conJunction;
    private List<SortableItem> sortItems;

    /**
     * A null param leaves both the conjunction and the sort items null.
     */
    private BasicQuery(QueryParam queryParam) {
        if (queryParam != null) {
            this.conJunction = queryParam.getConJunction();
            this.sortItems = toSortItems(queryParam.getSortItems());
        }

    }

    public BasicQuery() {
    }

    /**
     * Null in gives null out, not an empty list; each SortItem is wrapped in a SortedItem in the
     * same order, so two items give a two-element list.
     */
    public static List<SortableItem> toSortItems(List<SortItem> sortItems) {
        List<SortableItem> sortableItems = null;
        if (sortItems != null) {
            sortableItems = new ArrayList<SortableItem>();
            for (SortItem sortItem : sortItems) {
                sortableItems.add(new SortedItem(sortItem));
            }
        }

        return sortableItems;
    }

    private BasicQuery(ProConJunction conJunction) {
        this(conJunction, null, (byte) 0);
    }

    private BasicQuery(ProConJunction conJunction, List<SortableItem> sortItems) {
        this(conJunction, sortItems, (byte) 0);
    }

    private BasicQuery(ProConJunction conJunction, List<SortableItem> sortItems, byte unused) {
        this.conJunction = conJunction;
        this.sortItems = sortItems;
    }

    @Override
    public final ProConJunction getConJunction() {
        return this.conJunction;
    }

    @Override
    public final void setConJunction(ProConJunction conJunction) {
        this.conJunction = conJunction;
    }

    @Override
    public final void addCriterion(Criterion criterion) {
        // With no conjunction yet, the first criterion's model code becomes the group's model
        // code, and later criteria join that group.
        if (this.conJunction == null) {
            this.conJunction = new RelationConjunction(criterion.getModelCode());
        }

        // The conjunction must be a CriterionGroup or this cast throws ClassCastException, which
        // matters when one was set through setConJunction.
        CriterionGroup group = (CriterionGroup) this.conJunction;
        group.addCriterion(criterion);
    }

    @Override
    public final void replaceCriterion(Criterion criterion) {
        // Any conjunction held before, with all its criteria, is dropped for a group holding only
        // this criterion.
        RelationConjunction conjunction = new RelationConjunction(criterion.getModelCode());
        ((CriterionGroup) conjunction).addCriterion(criterion);
        this.conJunction = conjunction;
    }

    @Override
    public final List<SortableItem> getSortItems() {
        return this.sortItems;
    }

    @Override
    public final Set<NamedItem> getSortItemSet() {
        // A fresh set on each call, so changing it does not touch sortItems; items equal by equals
        // collapse, and null sort items give an empty set.
        Set<NamedItem> items = new HashSet<NamedItem>();
        if (this.sortItems != null) {
            items.addAll(this.sortItems);
        }

        return items;
    }

    @Override
    public final void setSortItems(List<SortableItem> sortItems) {
        this.sortItems = sortItems;
    }

    @Override
    public final void addSortItem(SortableItem sortItem) {
        // Created lazily so adding works after a constructor left the list null.
        if (this.sortItems == null) {
            this.sortItems = new ArrayList<SortableItem>();
        }
        this.sortItems.add(sortItem);
    }

    /**
     * A null map gives null; each entry keeps its key and wraps its QueryParam, so a null value
     * gives a query with no conjunction and no sort items.
     */
    public static Map<Long, QueryBase> toQueries(Map<Long, QueryParam> map) {
        Map<Long, QueryBase> queries = null;
        if (map != null) {
            queries = new HashMap<Long, QueryBase>();
            for (Map.Entry<Long, QueryParam> entry : map.entrySet()) {
                queries.put(entry.getKey(), new BasicQuery(entry.getValue()));
            }
        }

        return queries;
    }
}

/*
 * Wraps relation entities as views and hands them, with sort fields, to a SortedList;
 * getSortedItems sorts the view list in place on each call.
 */
package com.renvavex.hydrocarbon.bond.entity;

import com.renvavex.carbon.entity.RelationEntity;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.hydrocarbon.bond.relation2.BaseSort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RelationEntityList {

    private static String INDEX_KEY = "%INDEX%";

    private List<RelationEntityView> views = null;

    private SortedList<RelationEntityView> sortedView;

    private RelationEntityList(Collection<RelationEntity> relationEntities, List<? extends BaseSort> sortFields) {
        this.views = toRelationViews(relationEntities);

        this.sortedView = new SortedList<>(this.views, sortFields);
    }

    /**
     * With a null sortField the list is [编辑时间 descending, null], and SortedList treats the null
     * entry as equal, so only the 编辑时间 sort counts. A non-null sortField is the only sort key.
     */
    public RelationEntityList(Collection<RelationEntity> relationEntities, BaseSort sortField) {
        this.views = toRelationViews(relationEntities);
        List<BaseSort> sortFields = new ArrayList<>();
        if (sortField == null) {
            sortFields.add(new BaseSort("编辑时间", SortDirection.DESC));
        }
        sortFields.add(sortField);
        this.sortedView = new SortedList<>(this.views, sortFields);
    }

    public RelationEntityList(Collection<RelationEntity> relationEntities) {
        // Defaults to the descending 编辑时间 sort.
        this(relationEntities, (BaseSort)null);
    }

    private static List<RelationEntityView> toRelationViews(Collection<RelationEntity> entities) {
        // A null collection gives null views, and getSortedItems then returns null.
        if (entities != null) {
            List<RelationEntityView> relationEntityViews = new ArrayList<>();
            entities.forEach(x-> {
                RelationEntityAdapter adapter = new RelationEntityAdapter(x);
                relationEntityViews.add(adapter);
            });
            return relationEntityViews;
        }
        return null;
    }

    private List<RelationEntityView> getViews() {
        return this.views;
    }

    public final List<RelationEntityView> getSortedItems() {
        // Null only after the no-argument constructor, which sets neither views nor a sort.
        if (this.sortedView == null) {
            return null;
        }
        return this.sortedView.getSortedItems();
    }

    public RelationEntityList() {}

}

/*
 * Holds the parts of a relation query: a BothRelationBuilder for conditions on both models and
 * separate sort lists for host and guest records. On each call, getQueryParam combines the current
 * relation criterion, both sort lists and a sort direction index into a new RelationQueryParam.
 */
package com.renvavex.core.criteria6;

import com.renvavex.carbon.common.RelationQueryParam;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carbon.record.BothRelationCriterionFactory;
import com.renvavex.carbon.record.QueryRelationParamFactory;
import com.renvavex.carbon.record.SortItemFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 查询关系参数建造者
 */
public class RelationQueryParamBuilder implements QueryRelationParamFactory {

    private BothRelationCriterionFactory relationCriterionFactory;

    /**
     * Stays 0 unless setSortDirection is given a non-null direction, in which case it holds that
     * direction's index.
     */
    private int sortDirectionIndex;

    private SortItemFactory guestSortedFactory;
    private SortItemFactory hostSortedFactory;

    public RelationQueryParamBuilder(Collection<Long> linkIds) {
        this.relationCriterionFactory = new BothRelationBuilder(linkIds);
        this.guestSortedFactory = new SortItemList();
        this.hostSortedFactory = new SortItemList();
    }

    public RelationQueryParamBuilder(Long linkId) {
        // A single id is wrapped in a one-element list so that both constructors build the same
        // kind of BothRelationBuilder.
        List<Long> linkIds = new ArrayList<>();
        linkIds.add(linkId);
        this.relationCriterionFactory = new BothRelationBuilder(linkIds);
        this.guestSortedFactory = new SortItemList();
        this.hostSortedFactory = new SortItemList();
    }

    public BothRelationCriterionFactory getRelationCriterionFactory() {
        return relationCriterionFactory;
    }

    public SortItemFactory getGuestSortedFactory() {
        return guestSortedFactory;
    }

    public SortItemFactory getHostSortedFactory() {
        return hostSortedFactory;
    }

    @SuppressWarnings("unchecked")
    private QueryRelationParamFactory setSortDirection(SortDirection sortDirection) {
        if (sortDirection != null)
            this.sortDirectionIndex = sortDirection.getIndex();
        return this;
    }

    public RelationQueryParam getQueryParam() {
        // Arguments go host sort items first, then the direction index, then guest sort items.
        return new RelationQueryParam(relationCriterionFactory.getRelationCriterion(), hostSortedFactory.getSorted(),
                sortDirectionIndex,
                guestSortedFactory.getSorted());
    }
}

/*
 * Holds one relation query: the relation criterion, left and right sort items, a relation-type
 * sort order and page settings. The public constructor unpacks a RelationQueryParam, converting
 * its sort lists through BasicQuery.toSortItems, and toRelationQueryParam reverses that, turning
 * the sort order back into its direction index.
 */
package com.renvavex.core.query.criteria2;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.common.RelationQueryParam;
import com.renvavex.carbon.record.criteria.BothRelationCriterion;
import com.renvavex.core.dao.model.SortableItem;
import com.renvavex.core.dao.model.SortedItem;
import com.renvavex.core.criteria7.DefaultSortOrder;

import java.util.List;

public final class RelationQueryImpl implements RelationQuery {
    private BothRelationCriterion relationCriterion;
    private DefaultSortOrder relationTypeSortDirection = null;
    private List<SortableItem> leftSortItems;
    private List<SortableItem> rightSortItems;
    /**
     * Starts as a fresh PageParam, so a query built without page settings still has one.
     */
    private PageParam pageParam = new PageParam();

    public RelationQueryImpl(RelationQueryParam param) {
        // The relation-type direction is wrapped in a new DefaultSortOrder, so this path never
        // leaves that field null.
        this(param.getRelationCriterion(), BasicQuery.toSortItems(param.getLeftSortItems()), new DefaultSortOrder(param.getRelationTypeSortDirection()), BasicQuery.toSortItems(param.getRightSortItems()), param.getPageParam());
    }

    private RelationQueryImpl(BothRelationCriterion bothRelationCriterion) {
        this(bothRelationCriterion, null, null, null, null);
    }

    private RelationQueryImpl(BothRelationCriterion bothRelationCriterion, List<SortableItem> leftSortItems, DefaultSortOrder defaultSortOrder, List<SortableItem> rightSortItems, PageParam pageParam) {
        this.relationCriterion = bothRelationCriterion;
        this.leftSortItems = leftSortItems;
        this.relationTypeSortDirection = defaultSortOrder;
        this.rightSortItems = rightSortItems;
        // A null page param keeps the default PageParam, whereas withPageParam stores whatever it
        // is given, null included.
        if (pageParam != null) {
            this.pageParam = pageParam;
        }

    }

    @Override
    public final List<SortableItem> getLeftSortItems() {
        return this.leftSortItems;
    }

    @Override
    public final SortableItem getRelationTypeSortDirection() {
        return this.relationTypeSortDirection;
    }

    @Override
    public final List<SortableItem> getRightSortItems() {
        return this.rightSortItems;
    }

    @Override
    public final BothRelationCriterion getRelationCriterion() {
        return this.relationCriterion;
    }

    @Override
    public final PageParam getPageParam() {
        return this.pageParam;
    }

    @Override
    public final RelationQuery withPageParam(PageParam pageParam) {
        this.pageParam = pageParam;
        return this;
    }

    @Override
    public final String getHostModelCode() {
        // Delegates to the relation criterion, which must be set.
        return this.relationCriterion.getHostModelCode();
    }

    @Override
    public final RelationQueryParam toRelationQueryParam() {
        // Needs a non-null relation-type sort order because its direction index is read here; the
        // public constructor always provides one.
        return new RelationQueryParam(this.relationCriterion, SortedItem.toSortItems(this.leftSortItems), this.relationTypeSortDirection.getSortDirection().getIndex(), SortedItem.toSortItems(this.rightSortItems), this.pageParam);
    }
}

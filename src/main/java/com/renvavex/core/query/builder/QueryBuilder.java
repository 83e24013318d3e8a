/*
 * Assembles SQL for a relation query. The constructor joins sort items in a fixed order: left
 * items, then the relation-type sort, then right items. The base fragment is a RelationSqlBuilder,
 * created on first use and cached. buildPagedQuery wraps it in a PagedQuery for the stored
 * database type, and buildPlainQuery wraps it in a PlainCountQuery.
 */
package com.renvavex.core.query.builder;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.record.criteria.BothRelationCriterion;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.core.dao.model.SortableItem;
import com.renvavex.core.query.criteria2.RelationQuery;
import com.renvavex.core.query.relation.FragmentWrapper;
import com.renvavex.core.query.relation.PagedQuery;
import com.renvavex.core.query.relation.PlainCountQuery;
import com.renvavex.core.query.relation.SqlFragment;
import com.renvavex.core.relation.sql.RelationSqlBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理查询的组装
 */
public class QueryBuilder {
    /**
     * 关系查询条件
     */
    private BothRelationCriterion criterion;

    /**
     * 排序项目,做标准排序
     */
    private List<SortableItem> sorts;

    /**
     * 分页参数
     */
    private PageParam pageParam;

    /**
     * 标识是否启用分页
     */
    private boolean pagingEnabled = false;
    /**
     * 可能做了包装,做缓存
     */
    private SqlFragment cachedQuery;


    private List<SortableItem> headSorts;

    private List<SortableItem> tailSorts;

    /**
     * 数据库类型
     */
    private DatabaseType dbType;

    /**
     * Example: left sorts [a, b], relation-type sort r and right sorts [c] give sorts [a, b, r,
     * c]; null lists and a null relation-type sort are skipped.
     */
    public QueryBuilder(RelationQuery relationQuery, DatabaseType dbType) {
        super();
        this.criterion = relationQuery.getRelationCriterion();
        this.pageParam = relationQuery.getPageParam();
        this.sorts = new ArrayList<>();
        this.headSorts = relationQuery.getLeftSortItems();
        this.dbType = dbType;
        if (this.headSorts != null) {
            this.sorts.addAll(headSorts);
        }
        if (relationQuery.getRelationTypeSortDirection() != null) {
            this.sorts.add(relationQuery.getRelationTypeSortDirection());
        }
        this.tailSorts = relationQuery.getRightSortItems();
        if (this.tailSorts != null) {
            this.sorts.addAll(tailSorts);
        }
    }

    /**
     * Requires a host model code on the criterion, otherwise throws; later calls reuse the cached
     * builder.
     */
    private SqlFragment getOrCreateQuery() {

        if (this.cachedQuery != null) {
            return this.cachedQuery;
        }
        if (criterion.getHostModelCode() == null) {
            throw new RuntimeException("\u8bb0\u5f55\u7c7b\u578b\u4e0d\u80fd\u4e3anull");
        } else {


            // The builder receives the left and right sort lists separately, not the merged sorts
            // list.
            this.cachedQuery = new RelationSqlBuilder(this.criterion, this.headSorts, this.tailSorts);

        }

        return this.cachedQuery;
    }

    /**
     * Needs a non-null page parameter, because buildPagedQueryWith reads its offset and max size
     * unchecked.
     */
    public final SqlFragment buildPagedQuery() {

        SqlFragment query = this.getOrCreateQuery();

        if (query == null) {
            return null;
        }

        return this.buildPagedQueryWith(query, this.dbType);
    }

    private SqlFragment buildPagedQueryWith(SqlFragment query, DatabaseType dbType) {
        FragmentWrapper wrapper = new FragmentWrapper(query, this.sorts);
        return new PagedQuery(query, this.pageParam.getOffSet(),
            this.pageParam.getMaxSize(), dbType);
    }

    /**
     * Wraps the same cached base fragment, so paged and plain results share one
     * RelationSqlBuilder.
     */
    public final SqlFragment buildPlainQuery() {
        SqlFragment query = this.getOrCreateQuery();

        if (query == null) {
            return null;
        }

        return new PlainCountQuery(query);

    }

    /**
     * Same wrapping as buildPlainQuery, but as a static helper that maps null to null.
     */
    private static SqlFragment wrapAsPlain(SqlFragment query) {

        if (query == null) {
            return null;
        }

        return new PlainCountQuery(query);
    }

    /**
     * Leaves criterion null, so getOrCreateQuery fails on such an instance.
     */
    public QueryBuilder() {
    }
}

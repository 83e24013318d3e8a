/*
 * Adds paging to CriteriaQueryBuilder: the page parameter comes from the record query or page
 * node, and applySorts wraps the result in a PagedQuery when one is present. For SQL Server record
 * queries without sort items, the constructor injects a default descending sort before any
 * fragment is built.
 */
package com.renvavex.core.query.builder;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.core.dao.model.SortedItem;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query5.QueryFactory;
import com.renvavex.core.query.criteria2.PageableNode;
import com.renvavex.core.query.criteria2.RecordQuery;
import com.renvavex.core.query.relation.PagedQuery;
import com.renvavex.core.query.relation.SqlFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 有分页的组装
 */
public final class PagedCriterionQuery extends CriteriaQueryBuilder {

	/**
     * 分页参数
     */
	private PageParam pageParam;

	/**
	 * 数据库类型
	 */
	private DatabaseType dbType;

	
	/**
	 * Example: dbType SQLSERVER with no sorts and a model whose filter is set or locked sorts by
	 * smodelDimensionName(modelCode) DESC, otherwise by editTimeName(modelCode) DESC; any other or
	 * null dbType keeps the query's sorts.
	 */
	public PagedCriterionQuery(RecordQuery query, QueryFactory factory, boolean flag, DatabaseType dbType) {
		super(query, factory, flag);
		this.pageParam = query.getPageParam();
		this.dbType = dbType;
		MetadataFacade metadata = MetadataFacade.newFacade();
		DatabaseType cannotSortDB = dbType;

		// 添加排序
		if (null != cannotSortDB && cannotSortDB.equals(DatabaseType.SQLSERVER)) {

			if (super.getSorts() == null || super.getSorts().isEmpty()) {

				List sortedItems = new ArrayList<>();

				String modelCode = query.getModelCode();
				if (metadata.isFilterSet(modelCode) || metadata.isFilterLocked(modelCode)) {
					sortedItems.add(new SortedItem(ColumnNames.smodelDimensionName(modelCode), SortDirection.DESC));
				} else {
					sortedItems.add(new SortedItem(ColumnNames.editTimeName(query.getModelCode()), SortDirection.DESC));
				}

				// Replaces the sorts copied by the super constructor before any fragment is
				// resolved, so both assembleQuery and applySorts see the default.
				super.setSorts(sortedItems);
			}
		}
	}

    /**
     * Page-node queries get no default sort, whatever the database type.
     */
    protected PagedCriterionQuery(PageableNode pageNode, QueryFactory factory, DatabaseType dbType) {
        super(pageNode, factory);
        this.pageParam = pageNode.getPageParam();
		this.dbType = dbType;
	}

	@Override
	protected final SqlFragment applySorts(SqlFragment query) {

		SqlFragment sortQuery = super.applySorts(query);

		// With a page parameter the result becomes a PagedQuery using its offset, max size and the
		// database type; without one the superclass sort wrapper is returned.
		if (this.pageParam != null) {
			sortQuery = new PagedQuery(query, this.pageParam.getOffSet(), this.pageParam.getMaxSize(), this.dbType);
		}

		return sortQuery;
	}



    

}

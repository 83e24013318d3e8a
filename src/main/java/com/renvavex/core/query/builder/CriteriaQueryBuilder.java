/*
 * Turns a record query or page node into an SQL fragment from its model code, condition junction
 * and sort items. The base fragment is built once and cached, and is refused with a null result
 * when the junction holds a deny criterion. getQueryWithSorts adds sorting through applySorts,
 * which subclasses may override to add paging. buildWrappedQuery passes the same base fragment to
 * the factory's count-style wrapper.
 */
package com.renvavex.core.query.builder;

import com.renvavex.carbon.enun.MessageState;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.q.relation.RelationChain;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.dao.model.SortableItem;
import com.renvavex.core.message.ErrorCode;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.criteria.impl.DenyCriterion;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.attribute2.AttributeCell;
import com.renvavex.core.query5.QueryFactory;
import com.renvavex.core.query.criteria2.PageableNode;
import com.renvavex.core.query.criteria2.RecordQuery;
import com.renvavex.core.query.relation.ColumnQuery;
import com.renvavex.core.query.relation.FragmentWrapper;
import com.renvavex.core.query.relation.SqlFragment;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * 条件Query Builder ，组装所有的Query
 */
@Deprecated
public class CriteriaQueryBuilder {

	/**
	 * 记录类型编码
	 */
	private String tableName;

	/**
	 * 各条件项的连接关系
	 */
	private ProConJunction junction;

	/**
	 * query visitor创建工厂
	 */
	private QueryFactory factory;

	/**
	 * 排序项目,做标准排序
	 */
	private List<SortableItem> sorts;

	/**
	 * Forwarded to the factory as its permission argument; only the RecordQuery constructor sets
	 * it, so page-node builders keep false.
	 */
	private boolean flagged = false;

	/**
	 * 可能做了 JoinQuery 包装,做缓存
	 */
	private SqlFragment cachedQuery;

	/**
	 * Takes the permission flag from the query itself.
	 */
	private CriteriaQueryBuilder(RecordQuery query, QueryFactory factory) {
		this(query, factory, query.isFlag());
	}

	protected CriteriaQueryBuilder(RecordQuery query, QueryFactory factory, boolean hasProperty) {
		super();
		this.tableName = query.getModelCode();
		this.factory = factory;
		this.sorts = query.getSortItems();
		this.flagged = hasProperty;
		this.junction = query.getConJunction();
	}

	/**
	 * Uses the node's name as the table name and leaves flagged false.
	 */
	protected CriteriaQueryBuilder(PageableNode pageNode, QueryFactory factory) {
		super();
		this.tableName = pageNode.getName();
		this.factory = factory;
		this.sorts = pageNode.getSortItems();
		this.junction = pageNode.getConJunction();
	}

	protected final List<SortableItem> getSorts() {
		return this.sorts;
	}

	/**
	 * Sorts feed both assembleQuery and applySorts; once the base fragment is cached, a change
	 * here only affects applySorts, so subclasses set defaults before the first build.
	 */
	protected final void setSorts(List<SortableItem> sorts) {
		this.sorts = sorts;
	}

	/**
	 * 创建Query
	 * 
	 * @return 若条件中含有拒绝条件，返回null
	 */
	private SqlFragment resolveQuery() {

		// Only a non-null result is cached, so a refused query repeats the scan and adds another
		// refuse message on every call.
		if (this.cachedQuery != null) {
			return this.cachedQuery;
		}

		SqlFragment query = null;

		if (this.tableName == null) {
			throw new RuntimeException("\u8bb0\u5f55\u7c7b\u578b\u4e0d\u80fd\u4e3anull");
		} else if (this.junction != null && this.junction.isUseful()) {
			// The scan only runs when the junction is non-null and useful; otherwise no criterion
			// can refuse the query.
			boolean denyCriterionEnabled = false;

			// 存在 DenyCriterion 时拒绝查询
            for (Criterion criterion : junction.getCriterions()) {
                if (criterion instanceof DenyCriterion) {
                    denyCriterionEnabled = true;
                    break;
                }
            }

			// Records the refusal in MessageContext and returns null; getQueryWithSorts checks for
			// it, buildWrappedQuery relies on the factory's null guard.
			if (denyCriterionEnabled) {
				MessageContext.addRefuse(RelationChain.newMessageFromCode(ErrorCode.AUTH_REFUSE));
				MessageContext.updateState(MessageState.REFUSE);
				return null;
			}
		}

		// A model with a filter set, or a useful junction, goes through the factory; otherwise a
		// bare ColumnQuery on the table name is used, e.g. no criteria and no filter gives
		// ColumnQuery(tableName).
		if (MetadataFacade.newFacade().isFilterSet(this.tableName)
				|| (this.junction != null && this.junction.isUseful())) {
			query = this.assembleQuery(this.tableName, this.junction, this.sorts, this.flagged);
		} else {
			query = new ColumnQuery(this.tableName);
		}

		this.cachedQuery = query;

		return this.cachedQuery;
	}

	/**
	 * 组装查询
	 * 
	 * @param criteria
	 *            条件
	 * @return 查询
	 */
	private SqlFragment assembleQuery(String hostModelCode, ProConJunction criteria, Collection<SortableItem> sorts,
			boolean hasPermission) {

		// Copying into a HashSet removes duplicate sort items; null or empty sorts give an empty
		// set, not null.
		Collection columnCollection = new HashSet<>();
		if (sorts != null && !sorts.isEmpty()) {
			columnCollection.addAll(sorts);
		}

		return this.factory.query(hostModelCode, criteria, columnCollection, hasPermission);
	}

	/**
	 * 返回带有sort列的sort
	 */
	public final SqlFragment getQueryWithSorts() {
		SqlFragment query = this.resolveQuery();
		if (query == null) {
			return null;
		}
		query = this.applySorts(query);
		return query;
	}

	/**
	 * 设置排序
	 * 
	 * @param query
	 *            {@link #resolveQuery()}
	 * @return 已排序的
	 */
	protected SqlFragment applySorts(SqlFragment query) {

		// Uses the current sorts, which may be defaults injected by a subclass constructor.
		return new FragmentWrapper(query, this.sorts);
	}

	/**
	 * 条件组装
	 */
	private SqlFragment wrapWithFactory(SqlFragment query) {

		// CriteriaFactory and the factory from buildCriteriaFlagged both return null for null input.
		query = this.factory.query(query);

		return query;
	}

	/**
	 * 返回经工厂包装的查询
	 */
	public final SqlFragment buildWrappedQuery() {

		// No sort or paging is applied; the base fragment goes straight to the factory's
		// count-style wrapper.
		SqlFragment query = this.resolveQuery();

		query = this.wrapWithFactory(query);

		return query;
	}

	/**
	 * Leaves tableName null, so resolveQuery throws on such an instance.
	 */
	public CriteriaQueryBuilder() {
	}

	private static Attribute2 newValueCriterion(String key, Object value) {
		return new AttributeCell(key, value);
	}

}

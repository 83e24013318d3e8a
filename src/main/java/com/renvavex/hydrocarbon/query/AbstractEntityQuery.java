/*
 * Holds the shared state of a paged entity query (its uid, module, user code, criteria values
 * keyed by relation id, PageInfo and SortPageQuery) and builds the sort rules and criteria that
 * subclasses feed into that query. A subclass must assign pageQuery before any read method runs.
 * getPagedEntityDetails, getFieldNames and visitEntities throw UnsupportedOperationException while
 * it is null, and the first two also store the query's end cache page as pageCount. Static helpers
 * turn source-code sets and HandleHolder or FilterCondition lists into single criteria or Consumer
 * filters.
 */
package com.renvavex.hydrocarbon.query;

import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carbonmodel.constant.generator.FilterCondition;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.hydrocarbon.bond.dto.EntityDetail;
import com.renvavex.hydrocarbon.bond.dto.PageInfo;
import com.renvavex.hydrocarbon.bond.dto.SortListColumn;
import com.renvavex.hydrocarbon.bond.entity.query.ConditionApplier;
import com.renvavex.hydrocarbon.bond.entity.query.ListConditionApplier;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.bond.relation.RelationTypeSet;
import com.renvavex.hydrocarbon.bond.relation2.MetaTitledSort;
import com.renvavex.hydrocarbon.bond.relation2.SortSpec;
import com.renvavex.hydrocarbon.bond.sheetcopy.CollectionUtils;
import com.renvavex.hydrocarbon.metadata.impl.MetadataManager;
import com.renvavex.hydrocarbon.security.user.UserInfo;
import com.renvavex.hydrocarbon.security.user.UserInfoCache;
import com.renvavex.hydrocarbon.service.impl.DefaultEntityService;
import com.renvavex.hydrocarbon.tmpl.dto.config.ColumnConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.ContextModuleConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.springframework.util.Assert;

/**
 * 查询的抽象基类，保存分页信息、查询 ID 以及条件的值 <br>
 * 只需委托实现时，可以选择 {@link DelegatingEntityQuery} <br>
 * 实体数据查询对象，封装常用数据查询操作，为不同查询类型提供结构化查询数据对象
 */
public abstract class AbstractEntityQuery<T extends RecordEntity> implements EntityQuery { 
	/** 当前查询的 唯一 ID号 */
	private String uid;
	private String moduleName;
	private String userCode;
	/** 映射了 HandleHolder 传递过来的 Value **/
	private Map<Long, String> valuesById = new HashMap<Long, String>();

	/**
	 * KaruiServEntityQuery hands this same PageInfo object to its PagedQuery, so page size and
	 * number set here are the ones that query sees.
	 */
	protected PageInfo pageInfo = new PageInfo();
	/** 缓存的 查询到的 记录的 总页数 **/
	private Integer pageCount;
	/**
	 * Turns the entities of a page into EntityDetail objects in getPagedEntityDetails, using the
	 * subclass's SelectConfig.
	 */
	private com.renvavex.hydrocarbon.service.EntityService detailConverter = DefaultEntityService.getInstance();
	/**
	 * Set by subclasses (KaruiServEntityQuery does it in initialize) and null until then; every
	 * read method below depends on it.
	 */
	protected SortPageQuery<T> pageQuery;

	/**
	 * userCode must be non-null, but moduleName is not checked. Each instance draws a fresh uid
	 * from UidManager, and QueryCache uses that uid as its key.
	 */
	public AbstractEntityQuery(String userCode, String moduleName) {
		Assert.notNull(userCode, "创建EntityQuery的User不能为Null");
		this.uid = UidManager.getStringUID();
		this.moduleName = moduleName;
		this.userCode = userCode;
	}

	/**
	 * 从排序字段和列的配置信息构建排序规则
	 * 
	 * @param sortField
	 * @param columns
	 *            安放列的配置信息。
	 * @param sortColumns
	 */
	protected static Collection<SortSpec> buildSortColumns(MetaTitledSort sortField, List<ColumnConfig> columns,
			Collection<SortListColumn> sortColumns) {
		// The explicit sortField, when given, comes first. Each sort column then adds one spec for
		// every column config whose id equals its list column id, using that config's mstruc id.
		// Example: sortColumns [A desc] with configs A and B gives [sortField, (A's mstrucId,
		// desc)]. columns must be non-null whenever sortColumns has entries.
		Collection<SortSpec> sortSpecs = new ArrayList<SortSpec>();
		if (sortField != null)
			sortSpecs.add(sortField);

		// 获取Sort信息，按列配置转换为排序规则
		if (sortColumns != null && !sortColumns.isEmpty()) {
			sortColumns.forEach((column) -> {
				columns.forEach((config) -> {
					if (column.getListColumnId().equals(config.getId())) {
						sortSpecs.add(new MetaTitledSort(config.getMstrucId(), column.getSortDirection()));
					}
				});
			});
		}
		return sortSpecs;
	}

	protected final void loadValues(List<HandleHolder> criteriaValues) {
		// Clearing first makes each call replace the whole map. Holders without a relation id are
		// skipped, and a later holder with the same relation id overwrites an earlier one.
		valuesById.clear();
		if (criteriaValues != null) {
			for (HandleHolder holder : criteriaValues) {
				if (holder.getHandle().getRelationId() != null)
					this.valuesById.put(holder.getHandle().getRelationId(), holder.getText());
			}
		}
	}

	protected final Map<Long, HandleHolder> buildCriteriaMap(SelectConfig selectConfig,
			Map<Long, String> defaultValues) {
		// Normal and under criteria templates are merged. A template gets a holder only if
		// defaultValues has its relation id, in which case that value wins, or if its formatted
		// expression is exactly "$$user.code", which is filled with this query's userCode. Other
		// templates are dropped. Example: defaults {7:"x"} and a template with id 7 give {7:
		// holder with text "x"}.
		Map<Long, HandleHolder> criteriaMap = new HashMap<Long, HandleHolder>();
		List<RelationCondition> criteria = new ArrayList<RelationCondition>();
		if (selectConfig != null) {
			if (selectConfig.getCriteriaTmpls() != null)
				criteria.addAll(selectConfig.getCriteriaTmpls());
			if (selectConfig.getUnderCriteriaTmpls() != null)
				criteria.addAll(selectConfig.getUnderCriteriaTmpls());
		}
		if (criteria.isEmpty())
			return criteriaMap;
		for (RelationCondition criteriaTmpl : criteria) {
			HandleHolder holder = new HandleHolder(criteriaTmpl);
			if (defaultValues != null && defaultValues.containsKey(criteriaTmpl.getRelationId())) {
				holder.setText(defaultValues.get(criteriaTmpl.getRelationId()));
				criteriaMap.put(criteriaTmpl.getRelationId(), holder);
			} else {
				if (criteriaTmpl.getFormattedExpression() != null
						&& criteriaTmpl.getFormattedExpression().equals("$$user.code")) {
					holder.setText(this.userCode);
					criteriaMap.put(criteriaTmpl.getRelationId(), holder);
				}
			}
		}
		return criteriaMap;
	}

	private static void addCriteria(List<HandleHolder> criteria, RelationCondition criteriaTmpl, String value) {
		// The holder's text is the template's own formatted expression.
		HandleHolder criteriaHolder = new HandleHolder(criteriaTmpl);
		criteriaHolder.setText(criteriaTmpl.getFormattedExpression());
		criteria.add(criteriaHolder);
	}

	/**
	 * 本方法用于把 Criteria 传递进入 criteriaList
	 * 
	 * @param criteriaList
	 * @param selectCriteriaValues
	 * @param global
	 *            是否全局。 全局时不加入用户的上下文条件。
	 */
	protected final void addCriteriaItems(List<HandleHolder> criteriaList,
			Collection<RelationCondition> selectCriteriaValues, boolean global) {
		// Select criteria are added first. A global query stops right after them and gets no user
		// context criteria.
		if (selectCriteriaValues != null) {
			selectCriteriaValues.forEach((value) -> {
				addCriteria(criteriaList, value, null);
			});
		}

		if (global) {
			return;
		}
		// Context restrictions need the cached user. If UserInfoCache has no entry for userCode,
		// nothing further is added.
		UserInfo user = UserInfoCache.getUser(this.userCode);

		if (user == null)
			return;
		Collection<ContextModuleConfig> contextModuleConfigs = MetadataManager.INSTANCE
				.getContextModules(this.moduleName);
		if (contextModuleConfigs != null) {
			for (ContextModuleConfig config : contextModuleConfigs) {
				// Only context modules whose op type contains "读" restrict this query. A source
				// set containing "all" adds nothing; otherwise a RelationTypeSet built from the
				// module's criteria template and limited to those codes is appended.
				if (config.getOpType().contains("读")) {
					Set<String> sourceCodes = resolveContextSources(user, config.getSourceModuleName());
					if (!sourceCodes.contains("all")) {
						RelationTypeSet collection = new RelationTypeSet(config.getRaCriteriaTmpl());
						collection.setTypes(sourceCodes);
						criteriaList.add(collection);
					}
				}
			}
		}

		// When MetadataManager reports the module as program-enabled, the user's source codes for
		// this module are joined with commas into one "include_anyone" criterion on "唯一编码", unless
		// they contain "all". Example: {a, b} gives the text "a,b", in set order.
		if (MetadataManager.INSTANCE.isProgramEnabled(moduleName)) {
			Set<String> isolatedCodes = resolveContextSources(user, moduleName);
			if (!isolatedCodes.contains("all")) {
				HandleHolder holder = new HandleHolder(
						new RelationCondition("唯一编码", "include_anyone"));
				holder.setText(String.join(",", isolatedCodes));
				criteriaList.add(holder);
			}
		}
	}

	private static Set<String> resolveContextSources(UserInfo userInfo, String raName) {
		// When the user has no sources for raName, a one-element set with a fixed code takes their
		// place. Callers therefore always get a set and still add a restriction.
		Set<String> sourceCodes = userInfo.getContextSource(raName);

		if (sourceCodes == null) {
			sourceCodes = new HashSet<>();
			sourceCodes.add("20230108");
		}
		return sourceCodes;
	}

	/**
	 * 唯一编码 在某个 标签。
	 */
	public static HandleHolder buildSetCriteria(Set<String> sourceCodes) {
		HandleHolder holder = null;
		// Null or empty input returns null instead of a holder, so callers must check before
		// adding it. Otherwise one "l1n" criterion on "唯一编码" carries the joined codes.
		if (sourceCodes != null && !sourceCodes.isEmpty()) {
			holder = new HandleHolder(new RelationCondition("唯一编码", "l1n"));
			holder.setText(CollectionUtils.join(sourceCodes));
		}
		return holder;
	}

	/**
	 * 唯一编码 在某个 标签。
	 */
	public static HandleHolder buildSetCriteriaAlt(Set<String> sourceCodes) {
		HandleHolder holder = null;
		// Same rule as buildSetCriteria, but with the "l1" operator.
		if (sourceCodes != null && !sourceCodes.isEmpty()) {
			holder = new HandleHolder(new RelationCondition("唯一编码", "l1"));
			holder.setText(CollectionUtils.join(sourceCodes));
		}
		return holder;
	}

	public static FilterCondition buildIncludeCriteria(Set<String> sourceCodes) {
		FilterCondition filter = null;
		// Returns null for null or empty input; otherwise returns an "include" FilterCondition on
		// "唯一编码" whose value is the joined codes.
		if (sourceCodes != null && !sourceCodes.isEmpty()) {
			filter = new FilterCondition("唯一编码", "include",
					CollectionUtils.join(sourceCodes));
		}
		return filter;
	}

	/***** imple {@link EntityQuery} ******/

	public final void applyPageSize(SortPageQuery clouse, Integer pageSize) {
		// clouse must be non-null. PageInfo and the given query are updated together, and only
		// when the size differs from the one in pageInfo.
		Assert.notNull(clouse);
		if (this.pageInfo.getPageSize() != pageSize) {
			this.pageInfo.setPageSize(pageSize);
			clouse.setPageSize(pageSize);
		}
	}

	@Override
	public final void setPageNo(Integer pageNo) {
		// Only pageInfo changes here. getEntityDetails and getAllFieldNames read this number when
		// they are called.
		this.pageInfo.setPageNo(pageNo);
	}

	/** 该 查询 映射了执行所产生过程中的 ID 的 Title **/
	@Override
	public final Map<Long, String> getValuesById() {
		// Returns the live map that loadValues clears and refills.
		return valuesById;
	}

	private void setValuesById(Map<Long, String> valuesById) {
		this.valuesById = valuesById;
	}

	@Override
	public final String getUid() {
		return uid;
	}

	@Override
	public final String getModuleName() {
		return moduleName;
	}

	/** 返回 当前执行查询的 用户名。 **/
	@Override
	public final String getUserCode() {
		return userCode;
	}

	@Override
	public final PageInfo getPageInfo() {
		return pageInfo;
	}

	@Override
	public final Integer getPageCount() {
		return pageCount;
	}

	@Override
	public final void setUid(String uid) {
		// Blank or null ids are ignored, so the query keeps the uid it was created with.
		if (StringHelper.isNotBlank(uid)) {
			this.uid = uid;
		}
	}

	protected final void setPageCount(Integer pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * Passed to detailConverter when details are built; may be null, as KaruiServEntityQuery
	 * returns.
	 */
	protected abstract SelectConfig getSelectConfig();

	/**
	 * 按当前页查询并获取数据详情
	 * 
	 * @param includeField
	 *            是否加载字段层级实体对象
	 * @param includeValue
	 *            是否加载字段值对象
	 */
	@Override
	public final List<EntityDetail> getEntityDetails(boolean includeField, boolean includeValue) {
		return getPagedEntityDetails(pageInfo.getPageNo(), includeField, includeValue);
	}

	/**
	 * 按当前页查询并获取所有列名称
	 */
	@Override
	public final List<String> getAllFieldNames() {
		return getFieldNames(pageInfo.getPageNo());
	}

	/**
	 * 获取分页数据字段与实体数据详情
	 * 
	 * @param pageNo
	 *            页索引
	 * @param includeField
	 *            是否加载字段层级实体对象
	 * @param includeValue
	 *            是否加载字段值对象
	 */
	@Override
	public List<EntityDetail> getPagedEntityDetails(Integer pageNo, boolean includeField, boolean includeValue) {
		if (this.pageQuery != null) {
			// Reading a page also stores pageQuery.getCurrentEndCachePage() as pageCount, so
			// getPageCount has a value only after a page has been read this way.
			List<T> data = pageQuery.visitEntity(pageNo);
			this.setPageCount(pageQuery.getCurrentEndCachePage());
			return detailConverter.buildSelectDetails(data, getSelectConfig(), includeField, includeValue);
		} else {
			throw new UnsupportedOperationException("\u6210\u529f\u6267\u884cprepare\u65b9\u6cd5\u540e\u518d\u6267\u884c\u5f53\u524d\u65b9\u6cd5");
		}
	}

	/**
	 * 加载指定页数据，并获取字段名称列表
	 */
	@Override
	public final List<String> getFieldNames(Integer pageNo) {
		if (this.pageQuery != null) {
			// Follows the same rule as getPagedEntityDetails: it needs pageQuery and refreshes
			// pageCount after reading.
			List<String> data = pageQuery.visit(pageNo);
			this.setPageCount(pageQuery.getCurrentEndCachePage());
			return data;
		} else {
			throw new UnsupportedOperationException("\u6210\u529f\u6267\u884cprepare\u65b9\u6cd5\u540e\u518d\u6267\u884c\u5f53\u524d\u65b9\u6cd5");
		}
	}

	public List<T> visitEntities(int pageNo) {
		if (this.pageQuery != null) {
			// Unlike the two methods above, this does not refresh pageCount.
			return pageQuery.visitEntity(pageNo);
		} else {
			throw new UnsupportedOperationException("\u6210\u529f\u6267\u884cprepare\u65b9\u6cd5\u540e\u518d\u6267\u884c\u5f53\u524d\u65b9\u6cd5");
		}
	}

	/*************************
	 * page统一方法
	 **************************/
	/**
	 * 对当前查询的数据进行分页
	 */
	@Override
	public final void setPageSize(Integer pageSize) {
		// Goes through applyPageSize, so pageQuery must already be set or the assertion fails.
		this.applyPageSize(this.pageQuery, pageSize);
	}

	@Override
	public final boolean isFieldVisible(int fieldIndex) {
		// Passes fieldIndex + 1 to hasData and returns true exactly when hasData answers false.
		// pageQuery must already be set.
		if (!pageQuery.hasData(fieldIndex + 1)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final Integer getRecordCount() {
		// Reads the total straight from pageQuery, so the query must be prepared first.
		return pageQuery.getTotal();
	}

	/*****************
	 * 相关构建
	 ************************/
	public static Consumer<EntityProConJunctionFactory> buildStructFilter(String mainModule,
			List<HandleHolder> filterCriteria) {
		// Wraps the HandleHolder criteria in a ConditionApplier and returns its Consumer for the
		// given main module.
		ConditionApplier applier = new ConditionApplier();
		return applier.createConsumer(mainModule, filterCriteria);
	}

	public static Consumer<EntityProConJunctionFactory> buildFilter(String mainModule,
			List<FilterCondition> filterCriteria) {
		// Same as buildStructFilter, but for FilterCondition lists through ListConditionApplier.
		ListConditionApplier applier = new ListConditionApplier();
		return applier.createConsumer(mainModule, filterCriteria);
	}
}

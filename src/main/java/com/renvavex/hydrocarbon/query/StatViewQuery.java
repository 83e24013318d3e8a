/*
 * Runs a drill-up statistics query over RecordEntity rows for a StatViewConfig and exposes its
 * pages as titled records. prepare decides which dimension columns to exclude and whether the
 * configured sort column applies, builds hidden and user criteria, and hands the resulting
 * PagedQuery with the caller's EntityQueryParam to ModuleEntityService.drillUpQuery; the returned
 * query is cached on the instance. buildJunction rebuilds the same criteria on its own and turns
 * them into a ProConJunction for the module's host query. getRecords works only after prepare.
 */
package com.renvavex.hydrocarbon.query;

import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.EntityQueryParamFactory;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.carbonmodel.constant.generator.RecordEntityAdapter;
import com.renvavex.hydrocarbon.bond.relation2.MetaTitledSort;
import com.renvavex.hydrocarbon.bond.relation2.SortSpec;
import com.renvavex.hydrocarbon.bond.dto.SortListColumn;
import com.renvavex.hydrocarbon.bond.entity.TitledEntity;
import com.renvavex.hydrocarbon.bond.entity.query.ConditionApplier;
import com.renvavex.hydrocarbon.bond.entity.query.PagedQuery;
import com.renvavex.hydrocarbon.bond.entity.service.ModuleEntityService;
import com.renvavex.hydrocarbon.bond.field.format.DateFormatter;
import com.renvavex.hydrocarbon.tmpl.dto.config.ColumnConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.StatViewConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StatViewQuery extends AbstractEntityQuery<RecordEntity> implements ColumnEntityQuery {
	/**
	 * Also served as the SelectConfig through getSelectConfig.
	 */
	private StatViewConfig statViewConfig;

	public StatViewQuery(String userCode, StatViewConfig templateGroup) {
		super(userCode, templateGroup.getModuleName());
		this.statViewConfig = templateGroup;
	}

	public final void prepare(Map<Long, String> queryValues, Collection<SortListColumn> customSortTypes,
			Set<String> rstructIds, EntityQueryParam queryParam) {
		String moduleName = super.getModuleName();
		String userCode = super.getUserCode();
		Set<String> exludeFields = new LinkedHashSet<>();
		boolean hasDimension = false;
		MetaTitledSort sortColumnConfig = statViewConfig.getSortMStrucFieldId();

		// With selected ids, only dimension columns whose id string is in rstructIds are excluded,
		// and the sort column counts only if it matches one of them by mstruc name. Example:
		// dimensions A and B with rstructIds holding only A's id exclude just A's item code.
		if (rstructIds != null) {

			for (ColumnConfig col : statViewConfig.getColumns()) {
				if ("dimension".equals(col.getStatColType())) {
					// 如果是选中的维度，则加入排除项
					if (rstructIds.contains(col.getIdStr())) {
						exludeFields.add(col.getItemCode());
						// 更新排序字段
						if (sortColumnConfig != null && sortColumnConfig.getFieldName().equals(col.getMstrucName())) {
							hasDimension = true;
						}
					}
				}
			}

		} else {

			// 添加默认维度
			for (ColumnConfig col : statViewConfig.getColumns()) {
				if ("dimension".equals(col.getStatColType())) {

					exludeFields.add(col.getItemCode());
				}
				// Set for every column, dimension or not, so with any column at all the configured
				// sort is kept; with an empty column list it stays false.
				hasDimension = true;
			}

		}

		// The config's sort column is passed only when hasDimension is true; otherwise null,
		// leaving only the column and custom sorts.
		Collection<SortSpec> sortList = buildSortColumns(hasDimension ? sortColumnConfig : null,
				statViewConfig.getColumns(), customSortTypes);
		// Conditions go onto dbQuery as a list via setConditions, not through a condition applier
		// as in SelectEntityQuery.
		List<HandleHolder> groups = new ArrayList<>();
		Map<Long, HandleHolder> userValues = buildCriteriaMap(statViewConfig, queryValues);
		// 将隐藏条件加入查询条件
		addCriteriaItems(groups, statViewConfig.getHiddenCriteriaTmpls(), statViewConfig.isIgnoreQueryContext());
		groups.addAll(userValues.values());
		PagedQuery dbQuery = new PagedQuery(moduleName, userCode);
		dbQuery.setPageInfo(this.pageInfo);
		dbQuery.setConditions(groups);
		// The excluded item codes keep column order and hold no duplicates, since they come from a
		// LinkedHashSet.
		dbQuery.setExcludedFields(exludeFields);
		// 添加排序项到查询条件
		dbQuery.addSubQueries(sortList);
		SortPageQuery<RecordEntity> pageQuery;
		ModuleEntityService service = SpringContextUtil.getBean(ModuleEntityService.class);
		// The caller's queryParam is passed to drillUpQuery together with the paged query.
		pageQuery = service.drillUpQuery(dbQuery, queryParam);
		// 缓存查询信息

		this.pageQuery = pageQuery;
		// Values are loaded from the conditions read back from dbQuery, which were set to groups
		// above.
		this.loadValues(dbQuery.getConditions());
	}

	private StatViewConfig getStatViewConfig() {
		return statViewConfig;
	}

	/**
	 * Builds the same hidden and user criteria as prepare but with no paging, sorting or dimension
	 * exclusion, and applies them to a fresh junction factory from the module's host query
	 * builder; no prior prepare call is needed.
	 */
	public final ProConJunction buildJunction(Map<Long, String> queryValues) {
		String moduleName = super.getModuleName();
		List<HandleHolder> groups = new ArrayList<>();
		Map<Long, HandleHolder> userValues = buildCriteriaMap(statViewConfig, queryValues);
		// 将隐藏条件加入查询条件
		addCriteriaItems(groups, statViewConfig.getHiddenCriteriaTmpls(), statViewConfig.isIgnoreQueryContext());
		groups.addAll(userValues.values());
		EntityContext entityContext = DateFormatter.moduleEntityContext(moduleName);
		// 构建当前kql查询的主链条件对象
		EntityQueryParamFactory queryParamFactory = CarbonPanel.getEntityQueryBuilder(entityContext).getHostParamFactory();
		ConditionApplier ca = new ConditionApplier();
		// applyConditions writes into the junction factory, which is then read back for the
		// result.
		ca.applyConditions(groups, queryParamFactory.getEntityProConJunctionFactory());
		// 条件将当前查询条件设置成主链的过滤条件
		return queryParamFactory.getEntityProConJunctionFactory().getProConJunction();
	}

	@Override
	public final List<ColumnConfig> getColumnConfigs() {
		return statViewConfig.getColumns();
	}

	@Override
	public final List<TitledEntity> getRecords(int pageNo) {
		// Throws unless prepare has stored a query; a null page is returned as null.
		if (this.pageQuery != null) {
			List<RecordEntity> entities = pageQuery.visitEntity(pageNo);
			if (entities == null) {
				return null;
			}
			List<TitledEntity> result = new ArrayList<TitledEntity>();
			for (RecordEntity item : entities) {
				// Each row is wrapped as is; unlike SelectEntityQuery, no relation-field values
				// are joined in.
				RecordEntityAdapter record = new RecordEntityAdapter(this.getModuleName(), item);
				result.add(record);
			}
			return result;
		} else {
			throw new UnsupportedOperationException("\u6210\u529f\u6267\u884cprepare\u65b9\u6cd5\u540e\u518d\u6267\u884c\u5f53\u524d\u65b9\u6cd5");
		}
	}

	@Override
	protected final SelectConfig getSelectConfig() {
		return this.getStatViewConfig();
	}
}

/*
 * Runs a query described by a KaruiServMatcher's configuration and returns the records as JSON.
 * initialize must run first. It creates the JSON converter from the response meta and field
 * groups, and builds a PagedQuery with the configured sort and with criteria taken from path
 * variables, request parameters or template defaults. It then stores the SortPageQuery that the
 * subclass creates. toJsonArray and toJsonObject read pages through visitEntities and convert each
 * entity with the converter.
 */
package com.renvavex.hydrocarbon.query;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.hydrocarbon.bond.entity.query.PagedQuery;
import com.renvavex.hydrocarbon.bond.entity.service.ModuleEntityService;
import com.renvavex.hydrocarbon.bond.relation2.MetaTitledSort;
import com.renvavex.hydrocarbon.service.EntityConverter;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.KaruiServConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.KsCriteriaConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.LtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.EntityJsonMeta;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.KaruiServMatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * 根据 KaruiServMatcher 构建的查询，查询结果以 JSON 形式返回
 *
 * @param <T>
 */
public abstract class KaruiServEntityQuery<T extends RecordEntity> extends AbstractEntityQuery<T>
		implements JsonEntityQuery {

	private KaruiServConfig karuiServConfig;
	private KaruiServMatcher matcher;
	/** 把实体转换为 JSON 的转换器 **/
	private EntityConverter<T> service;

	/**
	 * Start page handed to the PagedQuery in initialize. toJsonArray and toJsonObject take their
	 * own page numbers.
	 */
	private int pageNo = 1;

	public KaruiServEntityQuery(String userCode, KaruiServMatcher matcher, int pageNo) {
		// The module name comes from the matcher's KaruiServ config, so the matcher and its
		// KaruiServ must be non-null.
		super(userCode, matcher.getKaruiServ().getModuleName());
		this.karuiServConfig = matcher.getKaruiServ();
		this.matcher = matcher;
		this.pageNo = pageNo;
	}

	protected abstract EntityConverter<T> createService(EntityJsonMeta jsonMeta, Collection<FieldGroupConfig> groups);

	/**
	 * 创建 SortPageQuery
	 * 
	 * @param service
	 * @param initQuery
	 * @return 创建好的 SortPageQuery。 在 initialize 中会使用到
	 */
	protected abstract SortPageQuery<T> createSortPageQuery(final ModuleEntityService service, PagedQuery initQuery);

	public final void initialize(ApplicationContext appContext) {
		// The converter is created first. toJsonArray and toJsonObject use it, so they fail with a
		// NullPointerException if initialize has not run.
		service = createService(karuiServConfig.getResponseMeta(), karuiServConfig.getDtmplConfig().getGroups());

		PagedQuery dquery = new PagedQuery(getModuleName(), this.getUserCode());
		Assert.notNull(karuiServConfig, "执行prepare时，EntityQuery的kauriServ不能为null");

		// 设置排序规则，按编辑时间排序时不设置
		MetaTitledSort sortField = karuiServConfig.getLtmplConfig().getSortMStrucFieldId();
		// A missing sort and a sort on the "编辑时间" field are both skipped. Any other configured
		// sort becomes a sub-query of the PagedQuery.
		if (sortField != null && !"编辑时间".equals(sortField.getFieldName())) {
			dquery.addSubQuery(sortField);
		}

		// 加载 KaruiServ 的查询条件
		KaruiServConfig karuiServ = this.matcher.getKaruiServ();
		List<HandleHolder> queryState = new ArrayList<HandleHolder>();

		List<KsCriteriaConfig> ksCriteriaConfigs = karuiServ.getKsCriteriaConfigs();
		if (ksCriteriaConfigs != null) {
			for (KsCriteriaConfig config : ksCriteriaConfigs) {
				String title = config.getTitle();
				// Each config's value is looked up by its title, first in the path variables and
				// then in the request parameters. Only when both are missing and the template has
				// no valid operator does its formatted expression serve as the default. Example:
				// title "code" with parameter code=5 gives a holder with text "5"; an empty value
				// or a config without a template adds nothing.
				String argval = matcher.getPathVariableMap().get(title);
				if (argval == null) {
					argval = matcher.getParameters().get(title);
				}
				if (argval == null) {
					if (config.getCriteriaTmpl() != null) {
						// 无运算符 的查询Criteria才生效
						if (!config.getCriteriaTmpl().hasValidOperator()) {
							argval = config.getCriteriaTmpl().getFormattedExpression();
						}
					}
				}
				if (!StringUtils.isEmpty(argval) && config.getCriteriaTmpl() != null) {
					HandleHolder criteriaHolder = new HandleHolder(config.getCriteriaTmpl());
					criteriaHolder.setText(argval);
					queryState.add(criteriaHolder);
				}
			}
		}

		// Records the criteria values by relation id for getValuesById, then shares this query's
		// PageInfo object with the PagedQuery.
		super.loadValues(queryState);
		dquery.setPageInfo(pageInfo);

		// The same criteria list becomes the PagedQuery's condition Consumer.
		dquery.setConditionApplier(buildStructFilter(this.getModuleName(), queryState));
		ModuleEntityService msrv = appContext.getBean(ModuleEntityService.class);
		dquery.setPageNumber(pageNo);
		this.pageQuery = createSortPageQuery(msrv, dquery);
		// The page size is copied from pageInfo after creation, and the cached page count is set
		// to 10.
		this.pageQuery.setPageSize(pageInfo.getPageSize());
		this.pageQuery.setCachedPageCount(10);
	}

	private static LtmplConfig defaultLtmplConfig() {
		return null;
	}

	/**
	 * 获取第 pageNo 页数据的 Json 形式
	 */
	@Override
	public final JSONArray toJsonArray(int pageNo) {
		// A null page returns null rather than an empty array. Each entity becomes one JSON
		// object, in page order.
		final List<T> entities = this.visitEntities(pageNo);
		if (entities == null)
			return null;
		JSONArray jsonArray = new JSONArray();
		for (T entity : entities) {
			jsonArray.add(this.service.toJsonObject(entity));
		}
		return jsonArray;
	}

	/**
	 * 获取第一条记录的 Json 形式
	 */
	@Override
	public final JSONObject toJsonObject() {
		final int pageNo = 1;
		// Sets the page size to 1 so that page 1 holds only the first record. The new size stays
		// in pageInfo and pageQuery for later calls on this query.
		this.setPageSize(pageNo);
		final List<T> entities = this.visitEntities(pageNo);
		if (entities == null || entities.isEmpty()) {
			return null;
		}
		return this.service.toJsonObject(entities.get(0));
	}

	/** 构建过滤器 列表 **/
	private static List<HandleHolder> buildCriteriaList(KaruiServMatcher matcher) {
		KaruiServConfig karuiServ = matcher.getKaruiServ();
		List<HandleHolder> queryState = new ArrayList<HandleHolder>();

		/***** 载入 KaruiServ 的 自带Criteria条件 *****/
		List<KsCriteriaConfig> ksCriteriaConfigs = karuiServ.getKsCriteriaConfigs();
		if (ksCriteriaConfigs != null) {
			for (KsCriteriaConfig config : ksCriteriaConfigs) {
				String title = config.getTitle();
				String argval = matcher.getPathVariableMap().get(title);
				if (argval == null) {
					argval = matcher.getParameters().get(title);
				}
				if (argval == null) {
					if (config.getCriteriaTmpl() != null) {
						// 无运算符 的查询Criteria才生效
						if (!config.getCriteriaTmpl().hasValidOperator()) {
							argval = config.getCriteriaTmpl().getFormattedExpression();
						}
					}
				}
				if (!StringUtils.isEmpty(argval) && config.getCriteriaTmpl() != null) {
					HandleHolder criteriaHolder = new HandleHolder(config.getCriteriaTmpl());
					criteriaHolder.setText(argval);
					queryState.add(criteriaHolder);
				}
			}
		}

		return queryState;
	}

	@Override
	protected final SelectConfig getSelectConfig() {
		// With no SelectConfig, getPagedEntityDetails passes null to the detail converter.
		return null;
	}

}

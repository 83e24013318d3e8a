package com.renvavex.hydrocarbon.query;

import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.carbonmodel.constant.generator.FilterCondition;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.hydrocarbon.bond.dto.EntityDetail;
import com.renvavex.hydrocarbon.bond.entity.query.ConditionApplier;
import com.renvavex.hydrocarbon.bond.entity.query.ListConditionApplier;
import com.renvavex.hydrocarbon.service.impl.DefaultEntityService;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;

import java.util.List;
import java.util.function.Consumer;

/**
 * 实体数据查询对象，封装常用数据查询操作，为不同查询类型提供结构化查询数据对象
 */
public abstract class AbstractEntityQuery2<T extends RecordEntity> extends AbstractEntityQuery {
	/**
	 * Each instance takes DefaultEntityService.getInstance when it is constructed.
	 */
	private com.renvavex.hydrocarbon.service.EntityService detailConverter = DefaultEntityService.getInstance();
	/**
	 * Set by subclass prepare methods. Getters throw UnsupportedOperationException while it is
	 * null.
	 */
	protected SortPageQuery<T> pageQuery;

	public AbstractEntityQuery2(String moduleName, String userCode) {
		super(moduleName, userCode);
	}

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
		// Uses the page currently held in pageInfo, not a caller-supplied page.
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
			List<T> data = pageQuery.visitEntity(pageNo);
			// Page count is refreshed after each visit. visitEntities does not refresh it.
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
			List<String> data = pageQuery.visit(pageNo);
			this.setPageCount(pageQuery.getCurrentEndCachePage());
			return data;
		} else {
			throw new UnsupportedOperationException("\u6210\u529f\u6267\u884cprepare\u65b9\u6cd5\u540e\u518d\u6267\u884c\u5f53\u524d\u65b9\u6cd5");
		}
	}

	public List<T> visitEntities(int pageNo) {
		if (this.pageQuery != null) {
			List<T> data = pageQuery.visitEntity(pageNo);
			return data;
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
		// Has effect only once prepare has assigned pageQuery.
		this.applyPageSize(this.pageQuery, pageSize);
	}

	@Override
	public final boolean isFieldVisible(int fieldIndex) {
		// Returns true when pageQuery has no data at fieldIndex + 1. For example, index 0 checks
		// position 1. This method requires pageQuery to have been set.
		if (!pageQuery.hasData(fieldIndex + 1)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final Integer getRecordCount() {
		return pageQuery.getTotal();
	}

	/*****************
	 * 相关构建
	 ************************/
	public static Consumer<EntityProConJunctionFactory> buildStructFilter(String mainModule,
			List<HandleHolder> filterCriteria) {
		ConditionApplier applier = new ConditionApplier();
		return applier.createConsumer(mainModule, filterCriteria);
	}

	public static Consumer<EntityProConJunctionFactory> buildFilter(String mainModule,
			List<FilterCondition> filterCriteria) {
		ListConditionApplier applier = new ListConditionApplier();
		return applier.createConsumer(mainModule, filterCriteria);
	}
}

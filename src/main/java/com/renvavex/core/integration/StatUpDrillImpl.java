/*
 * Builds a paged query for drilling up into a stat entity. The entity context's model must be
 * filter-locked. When the requested dimensions match the entity's filter names in count, a
 * standard entity query is built with the before and after junctions and sort items merged in.
 * Otherwise a StatRecordQuery is built over the stat records. MessageContext is reset before the
 * query is returned.
 */
package com.renvavex.core.integration;

import com.valnoza.aftersale.rule.QueryParamHolder;
import com.renvavex.carbon.common.StatUpDrillDTO;
import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.EntityQueryBuilder;
import com.renvavex.carbon.entity.query.EntityQueryParamFactory;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.carbon.panel.StatUpDrill;
import com.renvavex.core.dao.model.SortableItem;
import com.renvavex.core.criteria.EntityQueryBuilderImpl;
import com.renvavex.core.paging.cache.StatRecordQuery;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.query6.StatQueryParams;
import com.renvavex.core.query6.StatQueryParamsImpl;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatUpDrillImpl implements StatUpDrill {

    private EntityContext entityContext;
    private RecordSettingsImpl context;
    private static Logger logger = LoggerFactory
            .getLogger(StatUpDrillImpl.class);

    public StatUpDrillImpl(EntityContext entityContext) {
        this.entityContext = entityContext;
        // The settings are built once from the entity context, so every drill-up on this instance
        // uses the same model code.
        this.context = new RecordSettingsImpl(entityContext);
    }

    @Override
    public SortPageQuery<RecordEntity> drillUp(
            StatUpDrillDTO statUpDrillContext, EntityQueryParam paraQueryParam) {
        // A null DTO or a model that is not filter-locked is rejected with a RuntimeException
        // rather than a null result.
        if(statUpDrillContext == null){
        	throw new RuntimeException(" para statUpDrillContext is null");
        }
        String realStatModelCode = context.getModelCode();
        if (!context.getHelper().isFilterLocked(realStatModelCode)) {
            throw new RuntimeException(realStatModelCode
                    + " is not a stat entity");
        }
        // 查询
        SortPageQuery<RecordEntity> pageQuery = null;
        StatQueryParams queryParams = new StatQueryParamsImpl(statUpDrillContext);
        // 是否使用预设数据查询
        Collection<?> dimensions = queryParams.getDimensions();
        Collection<String> realDimensions = context.getHelper().getFilterNames(realStatModelCode);
        // The default query is used when dimensions are present and either the entity has no
        // filter names or both counts are equal. Example: with 3 filter names, 3 requested
        // dimensions use the default query, while 2 dimensions, or none at all, use
        // StatRecordQuery.
        if (dimensions != null && !(
                realDimensions != null && dimensions.size() != realDimensions.size())) {
			// 使用默认
			EntityQueryBuilder entityQueryBuilder = new EntityQueryBuilderImpl(
					entityContext);
			EntityQueryParamFactory paramFactory = entityQueryBuilder
					.getHostParamFactory();
			// 加入before
			paramFactory.getEntityProConJunctionFactory().merge(queryParams.getBeforeJunction());
			// 加入after
			paramFactory.getEntityProConJunctionFactory().merge(queryParams.getAfterJunction());
			// 排序字段
			List<SortableItem> sortableItems = queryParams.getSortItems();
			// Each sort item is converted and added to the host parameter factory before the query
			// is built.
			if (sortableItems != null) {
				sortableItems.forEach(items -> {
					paramFactory.addSortItem(items.toSortItem());
				});
			}
			pageQuery = entityQueryBuilder.getRecordEntityQuery(null, paraQueryParam);
		} else {
			// 维度不一致时使用统计记录查询
			QueryParamHolder queryParaHolder = paraQueryParam == null ? null
					: new QueryParamHolder(paraQueryParam);
			StatRecordQuery query = new StatRecordQuery(context, queryParams,
					queryParaHolder);
			pageQuery = query;
		}
        MessageContext.reset();
        return pageQuery;
    }
    
    /**
     * Same as drillUp with no extra query parameters.
     */
    public SortPageQuery<RecordEntity> drillUp(StatUpDrillDTO statUpDrillContext) {
    	return drillUp(statUpDrillContext, null);
    }
}

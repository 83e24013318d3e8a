/*
 * Runs a paged query over module entities whose filters come from a flat map of cached string
 * values plus an optional include set, rather than from a SelectConfig. prepare converts the map
 * to FilterConditions, builds a PagedQuery with the given sort specs and page number, and stores
 * the SortPageQuery and EntityQueryParam the module service builds. getPage and getRecords read
 * from that stored query and throw if prepare has not run. getSelectConfig always throws and
 * getColumnConfigs returns null.
 */
package com.renvavex.hydrocarbon.query;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.carbon.entity.query.EntityQueryBuilder;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbonmodel.constant.generator.FilterCondition;
import com.renvavex.carbonmodel.constant.generator.RecordEntityAdapter;
import com.renvavex.hydrocarbon.bond.relation2.SortSpec;
import com.renvavex.hydrocarbon.bond.dto.EntityDetail;
import com.renvavex.hydrocarbon.bond.entity.TitledEntity;
import com.renvavex.hydrocarbon.bond.entity.query.PagedQuery;
import com.renvavex.hydrocarbon.bond.entity.service.ModuleEntityService;
import com.renvavex.hydrocarbon.tmpl.dto.config.ColumnConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于保存组织结构数据分页查询对象
 */
public final class StructEntityQuery extends AbstractEntityQuery<Entity> implements ColumnEntityQuery {
    /**
     * Null until prepare runs.
     */
    private EntityQueryParam queryParam;

    /**
     * 创建账套数据查询对象
     *
     * @param userCode   当前查询的用户
     * @param moduleName 当前操作模块
     */
    public StructEntityQuery(String userCode, String moduleName) {
        super(userCode, moduleName);
    }

    public final void prepare(Set<String> pageRstructIds, Map<String, String> cacheValues, Collection<SortSpec> sortSpecs, Integer pageNo) {
        prepareStruct(pageRstructIds, cacheValues, sortSpecs, pageNo);
    }

    /**
     * 执行当前查询组件
     */
    @Override
    public final List<Entity> visitEntities(int pageNo) {
        return super.visitEntities(pageNo);
    }

    private void prepareStruct(Set<String> pageRstructIds, Map<String, String> cacheValues, Collection<SortSpec> sortSpecs, Integer pageNo) {
        List<FilterCondition> items = toFilterConditions(cacheValues);
        FilterCondition cr = null;
        // The include criterion is added after the map's conditions, which needs the list from
        // toFilterConditions to be mutable; a null result adds nothing.
        if ((cr = buildIncludeCriteria(pageRstructIds)) != null) {
            items.add(cr);
        }
        PagedQuery dbQuery = new PagedQuery(this.getModuleName(), this.getUserCode());
        dbQuery.setPageInfo(this.pageInfo);
        dbQuery.addSubQueries(sortSpecs);

        // pageNo is passed as is, including null; unlike SelectEntityQuery no minimum page is
        // applied.
        dbQuery.setPageNumber(pageNo);
        // Uses buildFilter over FilterConditions rather than buildStructFilter over handle
        // holders.
        dbQuery.setConditionApplier(buildFilter(this.getModuleName(), items));
        ModuleEntityService service = SpringContextUtil.getBean(ModuleEntityService.class);
        EntityQueryBuilder queryBuilder = service.buildQuery(dbQuery);
        SortPageQuery<Entity> pageQuery = queryBuilder.getEntityQuery();
        // When paging info exists its page size overrides the size on the built query.
        if (dbQuery.getPageInfo() != null) {
            pageQuery.setPageSize(dbQuery.getPageInfo().getPageSize());
        }
        this.pageQuery = pageQuery;
        this.queryParam = queryBuilder.getEntityQueryParam();
    }

    /**
     * A key with an underscore is split into two parts: "dept_code" with value v becomes a
     * three-argument condition ("dept", "code", v), and parts beyond the second are ignored. A key
     * such as "a_" splits to one part and is dropped. A key without an underscore becomes a
     * two-argument condition, and a null map gives an empty list.
     */
    private static List<FilterCondition> toFilterConditions(Map<String, String> sourceValues) {
        List<FilterCondition> result = new ArrayList<FilterCondition>();
        if (sourceValues != null) {
            sourceValues.forEach((key, value) -> {
                if (key.contains("_")) {
                    String[] parts = key.split("_");
                    if (parts.length >= 2) {
                        result.add(new FilterCondition(parts[0], parts[1], value));
                    }
                } else {
                    result.add(new FilterCondition(key, value));
                }
            });
        }
        return result;
    }

    @Override
    protected final SelectConfig getSelectConfig() {
        // Always throws; this query must not be asked for a SelectConfig.
        throw new UnsupportedOperationException("\u7ed3\u6784\u4f53\u67e5\u8be2\u65e0\u9700SelectConfig\uff0c\u8bf7\u8c03\u7528pageMStrucRecordEntityList\u83b7\u53d6\u6570\u636e");
    }

    @Override
    public final List<ColumnConfig> getColumnConfigs() {
        // Returns null rather than an empty list, so callers must check.
        return null;
    }

    private static List<EntityDetail> unsupportedDetails() {
        throw new UnsupportedOperationException("\u7ed3\u6784\u4f53\u67e5\u8be2\u4e0d\u652f\u6301\u7684\u65b9\u6cd5");
    }

    /**
     * Reads the page named by pageInfo, so pageInfo must be set, and after each read records the
     * query's last cached page as the page count.
     */
    public final List<Entity> getPage() {
        if (this.pageQuery != null) {
            List<Entity> data = pageQuery.visitEntity(this.pageInfo.getPageNo());
            this.setPageCount(pageQuery.getCurrentEndCachePage());
            return data;
        } else {
            throw new UnsupportedOperationException("\u6210\u529f\u6267\u884cprepare\u65b9\u6cd5\u540e\u518d\u6267\u884c\u5f53\u524d\u65b9\u6cd5");
        }
    }

    @Override
    public final List<TitledEntity> getRecords(int pageNo) {
        // Throws unless prepare has stored a query; a null page is returned as null, and each
        // entity is wrapped without added values.
        if (this.pageQuery != null) {
            List<Entity> entities = pageQuery.visitEntity(pageNo);
            if (entities == null) {
                return null;
            }
            List<TitledEntity> result = new ArrayList<TitledEntity>();
            for (Entity item : entities) {
                RecordEntityAdapter record = new RecordEntityAdapter(this.getModuleName(), item);
                result.add(record);
            }
            return result;
        } else {
            throw new UnsupportedOperationException("\u6210\u529f\u6267\u884cprepare\u65b9\u6cd5\u540e\u518d\u6267\u884c\u5f53\u524d\u65b9\u6cd5");
        }
    }

    @Override
    public final EntityQueryParam getQueryParam() {
        return queryParam;
    }
}

/*
 * Builds and holds a paged query over module entities described by a SelectConfig, then turns its
 * pages into titled records. prepare gathers conditions from struct names, an include set, the
 * config's hidden criteria, user query values and optional extra filters. It then fixes the page
 * number and asks ModuleEntityService for an EntityQueryBuilder, whose SortPageQuery and
 * EntityQueryParam are stored on the instance. getRecords reads from that stored query and, for
 * each entity, joins the formatted values of the configured relation fields into the record.
 * prepare must run before getRecords, which otherwise throws.
 */
package com.renvavex.hydrocarbon.query;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.RelationEntity;
import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.carbon.entity.query.EntityQueryBuilder;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.carbonmodel.constant.generator.RecordEntityAdapter;
import com.renvavex.hydrocarbon.bond.relation2.SortSpec;
import com.renvavex.hydrocarbon.bond.dto.EntityDetail;
import com.renvavex.hydrocarbon.bond.dto.SortListColumn;
import com.renvavex.hydrocarbon.bond.entity.RelationEntityList;
import com.renvavex.hydrocarbon.bond.entity.RelationEntityView;
import com.renvavex.hydrocarbon.bond.entity.TitledEntity;
import com.renvavex.hydrocarbon.bond.entity.query.PagedQuery;
import com.renvavex.hydrocarbon.bond.entity.service.ModuleEntityService;
import com.renvavex.hydrocarbon.tmpl.dto.config.ColumnConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.Assert;

/**
 * 用于保存业务单据数据分页查询(非组织结构查询)
 */
public final class SelectEntityQuery extends AbstractEntityQuery<Entity> implements ColumnEntityQuery {
    /**
     * Fixed at construction; prepare asserts it is non-null and reads sort, columns, criteria,
     * relation fields and load ids from it.
     */
    private SelectConfig selectConfig;
    /**
     * Set by prepare from the query builder; null until prepare has run.
     */
    private EntityQueryParam queryParam;

    /**
     * 创建账套数据查询对象
     *
     * @param userCode      当前操作环境
     * @param selectConfig      当前查询所基于的业务实体
     */
    public SelectEntityQuery(String userCode, SelectConfig selectConfig) {
        // The module name is read from the config here, so a null selectConfig fails with a
        // NullPointerException before the assertion in prepare is reached.
        super(userCode, selectConfig.getModuleName());
        this.selectConfig = selectConfig;
    }

    /**
     * Passes excludeSet as prepare's includeSet argument and leaves the struct names and extra
     * filters null.
     */
    private void prepareDefault(Set<String> excludeSet, Map<Long, String> queryValues, Collection<SortListColumn> customSorts, Integer pageNo) {
        prepare(excludeSet, null, queryValues, customSorts, null, pageNo);
    }

    @Override
    public final List<EntityDetail> getPagedEntityDetails(Integer pageNo, boolean isFetchItems, boolean isFetchValues) {
        return super.getPagedEntityDetails(pageNo, isFetchItems, isFetchValues);
    }

    @Override
    public final List<Entity> visitEntities(int pageNo) {
        return super.visitEntities(pageNo);
    }

    /**
     * Order matters: sort specs and user criteria are built first, then conditions are collected
     * in a fixed order (struct-name set, include set, hidden criteria, user values, extra filters)
     * before the query is built.
     */
    public final void prepare(Set<String> includeSet, Set<String> pageRstructNames, Map<Long, String> queryValues, Collection<SortListColumn> customSorts, List<HandleHolder> structFilterItems, Integer pageNo) {
        Assert.notNull(selectConfig, "\u6267\u884cprepare\u65f6\uff0cEntityQuery\u7684templateGroup\u4e0d\u80fd\u4e3anull");
        Collection<SortSpec> sortList = buildSortColumns(selectConfig.getSortMStrucFieldId(), selectConfig.getColumns(), customSorts);
        Map<Long, HandleHolder> userValues = buildCriteriaMap(selectConfig, queryValues);
        List<HandleHolder> conditions = new ArrayList<HandleHolder>();
        HandleHolder cr = null;
        // The assignment inside the test reuses cr; a null result adds nothing, so an absent set
        // does not narrow the query.
        if ((cr = buildSetCriteria(pageRstructNames)) != null) {
            conditions.add(cr);
        }
        if ((cr = buildSetCriteriaAlt(includeSet)) != null) {
            conditions.add(cr);
        }
        // Hidden criteria are appended to conditions by addCriteriaItems, honouring the config's
        // ignore-query-context flag.
        addCriteriaItems(conditions, selectConfig.getHiddenCriteriaTmpls(), selectConfig.isIgnoreQueryContext());
        // Only the map's values are used, one criterion per entry built from queryValues.
        conditions.addAll(userValues.values());
        if (structFilterItems != null) {
            conditions.addAll(structFilterItems);
        }
        PagedQuery dbQuery = new PagedQuery(this.getModuleName(), this.getUserCode());
        // pageInfo is inherited paging state and may be null, which is why the page size is copied
        // only when it is present.
        dbQuery.setPageInfo(this.pageInfo);
        // With any relation fields configured the page number is at least 2; otherwise null means
        // 1. Examples: null with relations gives 2, null without gives 1, pageNo 1 with relations
        // gives 2, pageNo 5 gives 5.
        if (pageNo == null) {
            if (selectConfig.getRelationFieldMap() != null && selectConfig.getRelationFieldMap().size() != 0) {
                dbQuery.setPageNumber(2);
            } else {
                dbQuery.setPageNumber(1);
            }
        } else {
            // 配置了关联字段时，取值至少为2
            if (pageNo < 2 && selectConfig.getRelationFieldMap() != null && selectConfig.getRelationFieldMap().size() > 0) {
                dbQuery.setPageNumber(2);
            } else {
                dbQuery.setPageNumber(pageNo);
            }
        }

        // Sort specs, the config's load ids and a struct filter built from every collected
        // condition go onto dbQuery before it is handed to the service.
        dbQuery.addSubQueries(sortList);
        dbQuery.setIds(selectConfig.getLoadRstructIds());
        dbQuery.setConditionApplier(buildStructFilter(this.getModuleName(), conditions));
        // The service is looked up from the Spring context on each prepare call.
        ModuleEntityService service = SpringContextUtil.getBean(ModuleEntityService.class);
        EntityQueryBuilder queryBuilder = service.buildQuery(dbQuery);
        SortPageQuery<Entity> pageQuery = queryBuilder.getEntityQuery();
        // When paging info exists its page size overrides the size on the built query.
        if (dbQuery.getPageInfo() != null) {
            pageQuery.setPageSize(dbQuery.getPageInfo().getPageSize());
        }
        // getRecords depends on this assignment; until it happens pageQuery is null.
        this.pageQuery = pageQuery;
        this.queryParam = queryBuilder.getEntityQueryParam();
        // 缓存查询信息
        this.loadValues(conditions);
    }

    @Override
    protected final SelectConfig getSelectConfig() {
        return selectConfig;
    }

    @Override
    public final List<ColumnConfig> getColumnConfigs() {
        return selectConfig.getColumns();
    }

    @Override
    public final List<TitledEntity> getRecords(int pageNo) {
        // A null pageQuery means prepare has not completed, so the method throws instead of
        // returning an empty list.
        if (this.pageQuery != null) {
            List<Entity> entities = pageQuery.visitEntity(pageNo);
            // A null page from visitEntity is passed on as null rather than an empty list.
            if (entities == null) {
                return null;
            }
            List<TitledEntity> result = new ArrayList<TitledEntity>();
            for (Entity item : entities) {
                RecordEntityAdapter record = new RecordEntityAdapter(this.getModuleName(), item);
                Map<String, Collection<FieldConfig>> relationFieldMap = selectConfig.getRelationFieldMap();
                // Without a relation map the record holds only the entity's own values.
                if (relationFieldMap != null) {
                    Set<String> keys = relationFieldMap.keySet();
                    for (String key : keys) {
                        List<RelationEntity> relationEntities = item.getRelationEntities(key);
                        RelationEntityList related = new RelationEntityList(relationEntities);
                        List<RelationEntityView> items = related.getSortedItems();
                        // A relation key with no sorted items writes nothing for that key's
                        // fields.
                        if (items == null || items.isEmpty()) {
                            continue;
                        }
                        Collection<FieldConfig> fields = relationFieldMap.get(key);
                        for (FieldConfig field : fields) {
                            // One formatted value per related item in sorted order, e.g. items
                            // with values x and y join to "x,y".
                            List<String> values = new ArrayList<String>();
                            for (RelationEntityView relatedItem : items) {
                                values.add(relatedItem.getFormattedValue(field.getMstrucId(), false));
                            }
                            String value = StringUtils.join(values, ",");
                            // When the joined text starts with a comma, as values "" and "y"
                            // giving ",y", that single comma is dropped to give "y".
                            if (value.startsWith(",")) {
                                value = value.substring(1);
                            }
                            record.putValue(field.getMstrucId(), value);
                        }
                    }
                }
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

/*
 * Spring service that turns module-level requests into CarbonPanel entity operations. Each public
 * method first resolves an EntityContext for the module name through DateFormatter, or module
 * metadata through MetaCache, then asks CarbonPanel for a discoverer, query builder, record
 * discoverer or drill-up engine and delegates to it. Writes convert field maps into Entity objects
 * with EntityMapper and persist or remove them through EntityIntegrator. Query methods share
 * buildQuery, which sets the read depth, applies the caller's conditions and adds sort items
 * before the query is taken from the builder. The save-as-new paths run clearEntityKeys first,
 * which edits the caller's maps and may delete an existing entity, and then hand off to the
 * ordinary save methods.
 */
package com.renvavex.hydrocarbon.bond.entity.service;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.common.QueryParam;
import com.renvavex.carbon.common.StatUpDrillDTO;
import com.renvavex.carbon.common.Version;
import com.renvavex.carbon.common.VersionQueryParam;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.VersionEntity;
import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityQueryBuilder;
import com.renvavex.carbon.entity.query.EntityQueryParamFactory;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.EntityDiscover;
import com.renvavex.carbon.panel.StatUpDrill;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;
import com.renvavex.hydrocarbon.bond.dto.EntityVersionItem;
import com.renvavex.hydrocarbon.bond.entity.EntityIntegrator;
import com.renvavex.hydrocarbon.bond.entity.EntityMapper;
import com.renvavex.hydrocarbon.bond.entity.query.ConditionApplier;
import com.renvavex.hydrocarbon.bond.entity.query.NamedQuery;
import com.renvavex.hydrocarbon.bond.entity.query.PagedQuery;
import com.renvavex.hydrocarbon.bond.entity.query.ResultQuery;
import com.renvavex.hydrocarbon.bond.entity.query.TemplateQuery;
import com.renvavex.hydrocarbon.bond.field.format.DateFormatter;
import com.renvavex.hydrocarbon.bond.relation2.SortSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 模块实体服务实现
 *
 * <p>封装 CarbonPanel 实体操作，统一实体的标识/追踪/查询/构建/持久化。
 */
@Service
public class ModuleEntityServiceImpl implements ModuleEntityService {

    private static Logger log = LoggerFactory.getLogger(ModuleEntityServiceImpl.class);

    private ConditionApplier entityHelper = new ConditionApplier();

    @Override
    public final Entity discoverEntity(NamedQuery namedQuery) {
        // The elapsed time measured from here covers context creation, builder lookup and
        // discovery, and is only written at debug level.
        long startMillis = System.currentTimeMillis();
        EntityContext entityContext = DateFormatter.moduleEntityContext(namedQuery.getModuleName());
        EntityDiscover entityDiscover = CarbonPanel.getEntityDiscover(entityContext);
        // The builder is obtained only for its guest parameter map, which is passed to discover so
        // the entity is resolved with those extra parameters. This differs from loadEntity, which
        // discovers by target alone.
        EntityQueryBuilder builder = CarbonPanel.getEntityQueryBuilder(entityContext);
        Entity eu = entityDiscover.discover(namedQuery.getTarget(), builder.getGuestParamMap());
        long ms = System.currentTimeMillis() - startMillis;
        log.debug("discover entity {} ,use time {} ms", namedQuery.getTarget(), ms);
        return eu;
    }


    @Override
    public final boolean existRecord(String moduleCode, String recordId) {
        // The module code is resolved to its metadata so that the record check runs against the
        // module's model code rather than the module code itself.
        ModuleVO m = MetaCache.getDefaultInstance().getModule(moduleCode);
        RecordContext recordContext = new RecordContext(m.getModelCode());
        return CarbonPanel.getRecordDiscover(recordContext).existRecord(recordId);
    }

    @Override
    public final VersionEntity trackEntity(NamedQuery namedQuery, Long historyId, Date viewTime) {
        EntityContext entityContext = DateFormatter.moduleEntityContext(namedQuery.getModuleName());
        VersionEntity e = null;
        EntityDiscover entityDiscover = CarbonPanel.getEntityDiscover(entityContext);
        // historyId takes precedence: when it is present the target and viewTime are ignored. The
        // target is used, with viewTime, only when historyId is null.
        if (historyId != null) {
            e = entityDiscover.track(historyId);
        } else if (namedQuery.getTarget() != null) {
            e = entityDiscover.track(namedQuery.getTarget(), viewTime);
        } else {
            // When both historyId and the target are null, nothing is tracked, the error is only
            // logged, and the method returns null instead of throwing.
            log.error("historyId and entityCode cannot be null.");
        }
        return e;
    }


    /**
     * 批量读取实体，通用方法
     *
     * @param pagedQuery PagedQuery
     */
    private Map<String, Entity> discoverEntities(PagedQuery pagedQuery) {
        //结果集
        Map<String, Entity> entityMap = new LinkedHashMap<>();
        if (pagedQuery.getFieldNames() != null && !pagedQuery.getFieldNames().isEmpty() && pagedQuery.getSecond() != null) {
            for (String str : pagedQuery.getFieldNames()) {
                NamedQuery namedQuery = new NamedQuery(pagedQuery.getModuleName(), str, pagedQuery.getSecond(), pagedQuery.getUserCode());
                EntityContext entityContext = DateFormatter.moduleEntityContext(namedQuery.getModuleName());
                EntityDiscover entityDiscover = CarbonPanel.getEntityDiscover(entityContext);
                Entity entity = entityDiscover.discover(namedQuery.getTarget());
                if (entity != null) {
                    entityMap.put(str, entity);
                }
            }
        }
        return entityMap;
    }

    @Override
    public final Entity loadEntity(NamedQuery namedQuery) {
        EntityContext entityContext = DateFormatter.moduleEntityContext(namedQuery.getModuleName());
        EntityDiscover entityDiscover = CarbonPanel.getEntityDiscover(entityContext);
        return entityDiscover.discover(namedQuery.getTarget());
    }

    @Override
    public final List<EntityVersionItem> listVersions(NamedQuery namedQuery, Integer pageNo, Integer pageSize) {
        EntityContext entityContext = DateFormatter.moduleEntityContext(namedQuery.getModuleName());
        EntityDiscover entityDiscover = CarbonPanel.getEntityDiscover(entityContext);
        VersionQueryParam vp = new VersionQueryParam(namedQuery.getTarget());
        // Pages are 1-based and the offset is the number of versions skipped, e.g. pageNo 3 with
        // pageSize 20 gives offset 40 and returns at most 20 versions. Both arguments are unboxed,
        // so neither may be null.
        int offset = (pageNo - 1) * pageSize;
        vp.setOffset(offset);
        vp.setSize(pageSize);
        List<Version> versions = entityDiscover.trackVersion(vp);
        List<EntityVersionItem> items = new ArrayList<>();
        // A null result from trackVersion is treated like no versions, so callers always get a
        // list, possibly empty, never null.
        if (versions != null) {
            versions.forEach(
                s -> {
                    EntityVersionItem item = new EntityVersionItem();
                    item.setCode(s.getVersionCode());
                    item.setTime(s.getVersionTime());
                    item.setUserId(s.getUserId());
                    item.setDesc(s.getDescripation());
                    items.add(item);
                }
            );
        }
        return items;
    }

    @Override
    public final EntityVersionItem getLatestVersion(NamedQuery namedQuery) {
        EntityVersionItem item = null;
        // Requests page 1 with size 1, i.e. offset 0 and at most one version, and returns whatever
        // the discoverer puts first, or null when the module entity has no versions.
        List<EntityVersionItem> items = listVersions(namedQuery, 1, 1);
        if (!items.isEmpty()) {
            item = items.get(0);
        }
        return item;
    }

    @Override
    public final IntegrationMsg saveEntityGraph(TemplateQuery templateQuery, Map<String, Object> data
            , Map<String, Map<String, Object>> subDatas) {
        //当作为新实体保存的时候，清除实体中的唯一编码和其它唯一字段
        clearEntityKeys(templateQuery, data);
        // By this point data no longer carries its code keys, and any entity that had the removed
        // code has already been deleted, so the tree is saved as a new entity.
        return saveEntityTree(templateQuery, data, subDatas);
    }

    @Override
    public final IntegrationMsg saveEntityTree(TemplateQuery templateQuery, Map<String, Object> data
            , Map<String, Map<String, Object>> subDatas) {
        // The entity context for saving is built from the module's structure title, not from the
        // module name used by the query methods.
        ModuleVO m = MetaCache.getDefaultInstance().getModule(templateQuery.getModuleName());
        EntityContext titleContext = DateFormatter.newEntityContext(m.getStrucTitle());
        EntityQueryBuilder builder = CarbonPanel.getEntityQueryBuilder(titleContext);
        // Copies each guest parameter's junction into a new map under the same id; the
        // LinkedHashMap keeps the builder's iteration order. The raw Map type lets Long keys and
        // junction values share it unchecked.
        Map<Long, QueryParam> originalParams = builder.getGuestParamMap();
        Map conMap = new LinkedHashMap<>();
        Iterator<Long> eps = originalParams.keySet().iterator();
        while (eps.hasNext()) {
            Long key = eps.next();
            conMap.put(key, originalParams.get(key).getConJunction());
        }

        EntityMapper parentMapper = new EntityMapper(m.getStrucId());
        Entity parentE = parentMapper.toEntity(data);
        // subEntities stays null, not an empty list, when subDatas is null or has no keys, and
        // that null is what the integrator receives.
        List<Entity> subEntities = null;
        if (subDatas != null && !subDatas.keySet().isEmpty()) {
            subEntities = new ArrayList<>();
            EntityMapper childMapper = null;
            Iterator<String> subKeys = subDatas.keySet().iterator();
            while (subKeys.hasNext()) {
                String key = subKeys.next();
                // Each key must resolve to module metadata; keys that do not are skipped without
                // error.
                ModuleVO sm = MetaCache.getDefaultInstance().getModule(key);
                if (sm != null) {
                    childMapper = new EntityMapper(sm.getStrucId());
                    // The child data is read back by the resolved module's name, not by the
                    // original key, so a key that resolves to a module with a different name
                    // contributes nothing, and a null value is also skipped.
                    Map<String, Object> subData = subDatas.get(sm.getName());
                    if (subData != null) {
                        subEntities.add(childMapper.toEntity(subData));
                    }
                }
            }
        }
        EntityIntegrator integrator = new EntityIntegrator();
        // The parent, its children and the copied junctions are passed in one call, so the whole
        // graph is integrated together under the title context.
        return integrator.integrateWithJunctions(titleContext, parentE, subEntities, conMap);
    }

    @Override
    public final IntegrationMsg saveEntities(TemplateQuery templateQuery, List<Map<String, Object>> datas) {
        // Returns null for a null or empty list without touching metadata or the integrator, so
        // callers must handle a null message.
        if (datas == null || datas.isEmpty()) return null;
        ModuleVO mv = MetaCache.getDefaultInstance().getModule(templateQuery.getModuleName());
        EntityContext titleContext = DateFormatter.newEntityContext(mv.getStrucTitle());
        List<Entity> entities = new ArrayList<>();
        // Every row is mapped with the module's structure id in list order, and all resulting
        // entities are integrated in a single integrateAll call rather than one save per row.
        for (Map<String, Object> data : datas) {
            EntityMapper mapper = new EntityMapper(mv.getStrucId());
            Entity entity = mapper.toEntity(data);
            entities.add(entity);
        }
        EntityIntegrator integrator = new EntityIntegrator();
        return integrator.integrateAll(titleContext, entities);
    }

    /**
     * 批量新增数据
     *
     * @param templateQuery
     * @param datas
     * @return msg
     */
    @Override
    public final IntegrationMsg batchSaveEntities(TemplateQuery templateQuery, List<Map<String, Object>> datas) {
        // The empty check happens before any key is cleared, so an empty batch never deletes
        // anything.
        if (datas == null || datas.isEmpty()) return null;
        // All rows are cleared, which may delete their existing entities one by one, before any
        // row is saved; the caller's maps lose their code keys in place.
        for (Map<String, Object> data : datas) {
            //当作为新实体保存的时候，清除实体中的唯一编码和其它唯一字段
            clearEntityKeys(templateQuery, data);
        }
        return saveEntities(templateQuery, datas);
    }


    private void clearEntityKeys(TemplateQuery templateQuery, Map<String, Object> data) {
        ModuleVO mv = MetaCache.getDefaultInstance().getModule(templateQuery.getModuleName());
        // Removes the field named by the module's code name and keeps its value; the map passed in
        // by the caller is modified directly.
        String entityCode = (String) data.remove(mv.getCodeName());
        // A second fixed key is removed as well, whatever the module's code name is.
        data.remove("\u552f\u4e00\u7f16\u7801");
        // Only a non-empty removed code triggers a delete, through deleteEntity with the query's
        // module and user code, so a map without a code is simply saved as new.
        if (ValueUtils.isNotEmpty(entityCode)) {
            //执行删除操作
            NamedQuery namedQuery = new NamedQuery(templateQuery.getModuleName(), entityCode, templateQuery.getUserCode());
            deleteEntity(namedQuery);
        }
    }

    @Override
    public final void deleteEntity(NamedQuery namedQuery) {
        // A null target makes this a silent no-op.
        if (namedQuery.getTarget() != null) {
            EntityContext m = DateFormatter.moduleEntityContext(namedQuery.getModuleName());
            EntityIntegrator integrator = new EntityIntegrator();
            integrator.removeEntity(m, namedQuery.getUserCode(), namedQuery.getTarget());
        }
    }


    @Override
    public final void deleteEntities(PagedQuery pagedQuery) {
        // Each entry in fieldNames is used as an entity id here, and each is removed with its own
        // removeEntity call under the same context and user code; an empty list removes nothing.
        if (!pagedQuery.getFieldNames().isEmpty()) {
            EntityContext m = DateFormatter.moduleEntityContext(pagedQuery.getModuleName());
            EntityIntegrator integrator = new EntityIntegrator();
            for (String eId : pagedQuery.getFieldNames()) {
                integrator.removeEntity(m, pagedQuery.getUserCode(), eId);
            }
        }
    }

    @Override
    public final Entity defaultEntity() {
        return null;
    }


    @Override
    public final SortPageQuery<Entity> queryEntities(PagedQuery pagedQuery) {
        EntityQueryBuilder builder = this.buildQuery(pagedQuery);
        // Unlike queryRecordEntities, no page size is set here, so the query keeps whatever page
        // size the builder gives it.
        return builder.getEntityQuery();
    }

    @Override
    public final SortPageQuery<RecordEntity> queryRecordEntities(PagedQuery pagedQuery) {
        EntityQueryBuilder builder = this.buildQuery(pagedQuery);
        SortPageQuery<RecordEntity> q = builder.getRecordEntityQuery();
        // The page size is taken from the page info only when it is present. Otherwise the query
        // keeps the builder's default.
        if (pagedQuery.getPageInfo() != null) {
            q.setPageSize(pagedQuery.getPageInfo().getPageSize());
        }
        return q;
    }

    @Override
    public final EntityQueryBuilder buildQuery(PagedQuery pagedQuery) {
        EntityContext entityContext = DateFormatter.moduleEntityContext(pagedQuery.getModuleName());
        // The read depth is taken from the page number value when it is set; without it the depth
        // is 1, so only first-level fields are read.
        if (pagedQuery.getPageNumber() != null) {
            entityContext.setReadDepth(pagedQuery.getPageNumber());
        } else {
            //列表查询只读取一级字段
            entityContext.setReadDepth(1);
        }
        EntityQueryBuilder builder = CarbonPanel.getEntityQueryBuilder(entityContext);
        EntityQueryParamFactory paramFactory = builder.getHostParamFactory();
        // The condition applier receives the junction factory and adds its conditions to the
        // builder's host parameters; without one the query has no conditions.
        if (pagedQuery.getConditionApplier() != null) {
            pagedQuery.getConditionApplier().accept(paramFactory.getEntityProConJunctionFactory());
        }
        // Sort items are added after conditions, and the builder is returned unexecuted so callers
        // choose the entity or record query form.
        addSortItems(pagedQuery, paramFactory);
        return builder;
    }

    /**
     * 添加排序条件
     *
     * @param pagedQuery
     * @param paramFactory
     */
    private static void addSortItems(PagedQuery pagedQuery, EntityQueryParamFactory paramFactory) {
        // Sort items are added in the collection's iteration order, so earlier specs take
        // priority; a null or empty collection adds none.
        Collection<SortSpec> subQueries = pagedQuery.getSubQueries();
        if (subQueries != null && !subQueries.isEmpty()) {
            subQueries.forEach((sp) -> {
                paramFactory.addSortItem(sp.getFieldName(), sp.getDirection());
            });
        }
    }


    @Override
    public final SortPageQuery<RecordEntity> drillUpQuery(PagedQuery pagedQuery, EntityQueryParam filter) {
        EntityContext entityContext = DateFormatter.moduleEntityContext(pagedQuery.getModuleName());
        StatUpDrillDTO drillDTO = new StatUpDrillDTO();
        // The excluded fields of the query are the dimension codes that the drill-up groups by.
        drillDTO.setDimensionCodes(pagedQuery.getExcludedFields());
        List<HandleHolder> beforeHolders = new ArrayList();
        List<HandleHolder> afterHolders = new ArrayList();
        List<HandleHolder> hs = pagedQuery.getConditions();
        HandleHolder holder = null;
        if (hs != null) {
            Iterator hearderHolder = hs.iterator();
            while (hearderHolder.hasNext()) {
                holder = (HandleHolder) hearderHolder.next();
                // Conditions are split by their handle order: 1 and 3 go to the before junction, 2
                // to the after junction, and any other order is dropped. For example, orders 1, 2,
                // 3, 4 give two before conditions, one after condition and one ignored.
                switch (holder.getHandle().getOrder()) {
                    case 1:
                    case 3:
                        beforeHolders.add(holder);
                        break;
                    case 2:
                        afterHolders.add(holder);
                        break;
                }
            }
        }
        // Separate builders are used for the before and after conditions so the two junctions are
        // built independently from the same context.
        EntityQueryBuilder beforeBuilder = CarbonPanel.getEntityQueryBuilder(entityContext);
        EntityQueryParamFactory beforeParamFactory = beforeBuilder.getHostParamFactory();
        //前置条件
        ConditionApplier.applyConditions(beforeHolders, beforeParamFactory.getEntityProConJunctionFactory());
        drillDTO.setBeforeJunction(beforeParamFactory.getEntityProConJunctionFactory().getProConJunction());

        EntityQueryBuilder afterBuilder = CarbonPanel.getEntityQueryBuilder(entityContext);
        EntityQueryParamFactory afterParamFactory = afterBuilder.getHostParamFactory();
        ConditionApplier.applyConditions(afterHolders, afterParamFactory.getEntityProConJunctionFactory());
        Collection<SortSpec> subQueries = pagedQuery.getSubQueries();
        // Sort items are attached to the drill-up only when the collection is non-null; an empty
        // collection still sets an empty sort list.
        if (subQueries != null) {
            subQueries.forEach((sp) -> {
                afterParamFactory.addSortItem(sp.getFieldName(), sp.getDirection());
            });

            //排序条件
            drillDTO.setSortItems(afterParamFactory.getSortItems());
        }
        drillDTO.setAfterJunction(afterParamFactory.getEntityProConJunctionFactory().getProConJunction());
        //执行查询
        StatUpDrill statUpDrill = CarbonPanel.getStatUpDrill(entityContext);
        // The drill-up runs with both junctions, the dimension codes, any sort items and the
        // caller's filter, and returns a record query.
        SortPageQuery<RecordEntity> rQuery = statUpDrill.drillUp(
                drillDTO, filter);
        // Requires the page info to be non-null, otherwise this throws after the drill-up has already
        // run.
        rQuery.setPageSize(pagedQuery.getPageInfo().getPageSize());
        return rQuery;
    }

    @Override
    public final List<RecordEntity> visitRecordEntities(PagedQuery pagedQuery) {
        // Requires the page info to be non-null. It visits the page given by its page number using the
        // page size that queryRecordEntities set.
        return this.queryRecordEntities(pagedQuery).visitEntity(pagedQuery.getPageInfo().getPageNo());
    }

    @Override
    public final SortPageQuery<Entity> queryEntitiesPaged(ResultQuery resultQuery) {
        // The module name comes from getFirst; unlike buildQuery, no read depth or sort items are
        // set, and the page size is required from the page info.
        EntityContext entityContext = DateFormatter.moduleEntityContext(resultQuery.getFirst());
        EntityQueryBuilder builder = CarbonPanel.getEntityQueryBuilder(entityContext);
        EntityQueryParamFactory paramFactory = builder.getHostParamFactory();
        EntityProConJunctionFactory proConJunctionFactory = paramFactory.getEntityProConJunctionFactory();
        if (resultQuery.getConditionApplier() != null) {
            resultQuery.getConditionApplier().accept(proConJunctionFactory);
        }
        SortPageQuery<Entity> re = builder.getEntityQuery();
        re.setPageSize(resultQuery.getPageInfo().getPageSize());
        return re;
    }

    @Override
    public final SortPageQuery<RecordEntity> queryRecordEntitiesPaged(ResultQuery resultQuery) {
        // Same steps as queryEntitiesPaged but returns the all-field record query; the page info
        // must be non-null.
        EntityContext entityContext = DateFormatter.moduleEntityContext(resultQuery.getFirst());
        EntityQueryBuilder builder = CarbonPanel.getEntityQueryBuilder(entityContext);
        EntityQueryParamFactory paramFactory = builder.getHostParamFactory();
        EntityProConJunctionFactory proConJunctionFactory = paramFactory.getEntityProConJunctionFactory();
        if (resultQuery.getConditionApplier() != null) {
            resultQuery.getConditionApplier().accept(proConJunctionFactory);
        }
        SortPageQuery<RecordEntity> re = builder.getRecordEntityQuery();
        re.setPageSize(resultQuery.getPageInfo().getPageSize());
        return re;
    }

    @Override
    public final Map<String, Entity> discoverEntityMap(PagedQuery pagedQuery) {
        //结果集
        Map<String, Entity> entityMap = new LinkedHashMap<>();
        // Returns an empty map unless fieldNames is non-empty and getSecond is non-null. Each name
        // becomes the target of its own NamedQuery and discovery.
        if (pagedQuery.getFieldNames() != null && !pagedQuery.getFieldNames().isEmpty() && pagedQuery.getSecond() != null) {
            for (String str : pagedQuery.getFieldNames()) {
                NamedQuery namedQuery = new NamedQuery(pagedQuery.getModuleName(), str, pagedQuery.getSecond(), pagedQuery.getUserCode());
                EntityContext entityContext = DateFormatter.moduleEntityContext(namedQuery.getModuleName());
                EntityDiscover entityDiscover = CarbonPanel.getEntityDiscover(entityContext);
                Entity entity = entityDiscover.discover(namedQuery.getTarget());
                // Names whose discovery returns null are left out, so the map may have fewer
                // entries than names; entries keep input order, and a repeated name keeps the
                // later result.
                if (entity != null) {
                    entityMap.put(str, entity);
                }
            }
        }
        return entityMap;
    }
}

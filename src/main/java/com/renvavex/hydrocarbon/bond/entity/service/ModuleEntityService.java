package com.renvavex.hydrocarbon.bond.entity.service;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.VersionEntity;
import com.renvavex.carbon.entity.query.EntityQueryBuilder;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.hydrocarbon.bond.dto.EntityVersionItem;
import com.renvavex.hydrocarbon.bond.entity.query.NamedQuery;
import com.renvavex.hydrocarbon.bond.entity.query.PagedQuery;
import com.renvavex.hydrocarbon.bond.entity.query.ResultQuery;
import com.renvavex.hydrocarbon.bond.entity.query.TemplateQuery;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 模块实体服务接口
 *
 * <p>提供模块实体的标识、追踪、查询、构建与持久化能力，
 * 统一封装 CarbonPanel 实体操作。
 */
public interface ModuleEntityService {

    /**
     * 标识模块实体
     * @param namedQuery
     * @return u
     */
    Entity discoverEntity(NamedQuery namedQuery);

    /**
     * 追踪单个模块实体的版本
     * @param query
     * @param historyId
     * @param viewTime
     * @return u
     */
    VersionEntity trackEntity(NamedQuery query, Long historyId, Date viewTime);

    /**
     * 加载模块实体
     * @param namedQuery
     * @return e
     */
    Entity loadEntity(NamedQuery namedQuery);

    /**
     * 获取默认模块实体
     * @return e
     */
    Entity defaultEntity();

    /**
     * 常规查询
     * @param pagedQuery
     * @return jp
     */
    SortPageQuery<Entity> queryEntities(PagedQuery pagedQuery);


    /**
     * 查询实体，全字段模式
     * @param pagedQuery
     * @return jp
     */
    SortPageQuery<RecordEntity> queryRecordEntities(PagedQuery pagedQuery);

    /**
     * 查询实体，全字段模式
     * @param pagedQuery
     * @return jp
     */
    List<RecordEntity> visitRecordEntities(PagedQuery pagedQuery);

    /**
     * 查询实体
     * @param resultQuery
     * @return jp
     */
    SortPageQuery<Entity> queryEntitiesPaged(ResultQuery resultQuery);

    /**
     * 查询实体_全字段
     * @param resultQuery
     * @return jp
     */
    SortPageQuery<RecordEntity> queryRecordEntitiesPaged(ResultQuery resultQuery);

    /**
     * 获取版本列表
     * @param namedQuery
     * @param pageNo
     * @param pageSize
     * @return list
     */
    List<EntityVersionItem> listVersions(NamedQuery namedQuery, Integer pageNo, Integer pageSize);

    /**
     * 获取最新版本信息
     * @param namedQuery
     * @return item
     */
    EntityVersionItem getLatestVersion(NamedQuery namedQuery);

    /**
     * 保存集成实体
     *
     * @param root
     * @param subDatasMap key和实体名称对应
     * @return im
     */
    IntegrationMsg saveEntityGraph(TemplateQuery query, Map<String, Object> root, Map<String, Map<String, Object>> subDatasMap);

    /**
     * Saves a root entity and its child entities as one integration in the module's title context,
     * using the guest-parameter junctions of that context. Unlike saveEntityGraph, it keeps the
     * code keys in root and deletes nothing first. Each key of subDatasMap must be a module code
     * whose module name fetches the same entry, and entries with unknown modules or null values
     * are skipped.
     */
    IntegrationMsg saveEntityTree(TemplateQuery query, Map<String, Object> root, Map<String, Map<String, Object>> subDatasMap);

    /**
     * 批量保存实体
     *
     * @param datas
     * @return im
     */
    IntegrationMsg saveEntities(TemplateQuery query, List<Map<String, Object>> datas);

    /**
     * 批量保存实体，保存前清除唯一编码并删除原实体
     *
     * @param query
     * @param datas
     * @return im
     */
    IntegrationMsg batchSaveEntities(TemplateQuery query, List<Map<String, Object>> datas);

    /**
     * 删除实体
     * @param namedQuery
     */
    void deleteEntity(NamedQuery namedQuery);

    /**
     * 删除多个实体
     * @param pagedQuery
     */
    void deleteEntities(PagedQuery pagedQuery);

    /**
     * 记录是否存在
     *
     * @param moduleCode
     * @param recordId
     * @return b
     */
    boolean existRecord(String moduleCode, String recordId);


    /**
     * 标识模块实体
     * @param pagedQuery
     * @return u
     */
    Map<String, Entity> discoverEntityMap(PagedQuery pagedQuery);

    /**
     * 构建查询
     * @param pagedQuery
     * @return b
     */
    EntityQueryBuilder buildQuery(PagedQuery pagedQuery);

    /**
     * 上卷统计查询
     * @param pagedQuery
     * @param filter
     * @return jp
     */
    SortPageQuery<RecordEntity> drillUpQuery(PagedQuery pagedQuery, EntityQueryParam filter);

}

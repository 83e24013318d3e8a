/*
 * Serves a REST API under /v3 for template-driven entity lists, counts, details, saves, copies,
 * deletes, actions and statistics. For list reads, the QueryParams are first stored under their
 * query key in the authority service. createQuery then builds an EntityQuery that matches the
 * source's config type, and it is kept in the per-user query pool. Later page or count requests
 * look the query up by key and rebuild it from the stored params if the pool no longer holds it.
 * Detail reads may run a configured action first, then load the current or a historical entity.
 * Saves merge premises, relation keys and action defaults into the record before writing it
 * through EntityMessageHelper.
 */
package com.renvavex.hydrocarbon.controller.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.common.StatGeneratorMsg;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.carbon.entity.VersionEntity;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.fg.CopyParam;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.EntityIntegration;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.carbonmodel.constant.generator.RecordEntityAdapter;
import com.renvavex.hydrocarbon.ActionDataMapper;
import com.renvavex.hydrocarbon.bond.dto.EntityDetail;
import com.renvavex.hydrocarbon.bond.dto.EntityVersionItem;
import com.renvavex.hydrocarbon.bond.dto.PageInfo;
import com.renvavex.hydrocarbon.bond.dto.SortListColumn;
import com.renvavex.hydrocarbon.bond.entity.TitledEntity;
import com.renvavex.hydrocarbon.bond.entity.query.NamedQuery;
import com.renvavex.hydrocarbon.bond.entity.query.PagedQuery;
import com.renvavex.hydrocarbon.bond.entity.query.TemplateQuery;
import com.renvavex.hydrocarbon.bond.entity.service.ModuleEntityService;
import com.renvavex.hydrocarbon.bond.field.format.DateFormatter;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.bond.sheetcopy.MapToJson;
import com.renvavex.hydrocarbon.query.AbstractEntityQuery;
import com.renvavex.hydrocarbon.query.DefaultQuery;
import com.renvavex.hydrocarbon.query.EntityQuery;
import com.renvavex.hydrocarbon.query.QueryCache;
import com.renvavex.hydrocarbon.query.QueryPools;
import com.renvavex.hydrocarbon.query.SelectEntityQuery;
import com.renvavex.hydrocarbon.query.SelectQueryHolder;
import com.renvavex.hydrocarbon.query.StatViewQuery;
import com.renvavex.hydrocarbon.query.StructSelectQuery;
import com.renvavex.hydrocarbon.metadata.ApiTmplConfigProvider;
import com.renvavex.hydrocarbon.security.auth.AuthorityManager;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.service.EntityService;
import com.renvavex.hydrocarbon.service.impl.DefaultEntityService;
import com.renvavex.hydrocarbon.service.impl.EntityMessageHelper;
import com.renvavex.hydrocarbon.tmpl.DtmplConfigCache;
import com.renvavex.hydrocarbon.tmpl.ConfigType;
import com.renvavex.hydrocarbon.tmpl.dto.config.ActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.ColumnConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldBase;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.JumpConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.LtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.StatViewConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.TtmplConfig;
import com.renvavex.hydrocarbon.web.ajax.ActionDoneMessage;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;
import com.renvavex.hydrocarbon.web.dto.QueryParams;
import com.renvavex.hydrocarbon.web.resolver.RequestCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v3")
public class V3EntityCurdController {

    private static Logger logger = LoggerFactory.getLogger(V3EntityCurdController.class);

    /**
     * Module entity service used for under-criteria existence checks, deletes, entity and version
     * lookups, and as the writer handed to EntityMessageHelper.
     */
    @Resource
    ModuleEntityService entityService;

    /**
     * Obtained from the DefaultEntityService singleton rather than injected; it turns entities,
     * version lists and entity maps into response objects.
     */
    private EntityService entityDetailBuilder = DefaultEntityService.getInstance();


    /**
     * Per-user config source. Nearly every endpoint starts by resolving a config here and treats a
     * null result as not found or not permitted.
     */
    @Resource
    ApiTmplConfigProvider userTmplConfigCache;

    /**
     * Stores the params and returns the key along with the echoed criteria, drilling ids and sort
     * ids. When withEntities is set, the first page from askFor is merged into the same response.
     * response and result are one object, so the merge adds to the key fields already put.
     */
    @RequestMapping(path = "ltmpl/query/key", method = RequestMethod.GET)
    public ResponseJSON getLtmplQueryKey(QueryParams queryParams, ApiUser user) {

        //首先缓存queryParams
        QueryParams params = queryParams;
        // Must run before askFor, because askFor rebuilds the query from these stored params when
        // the pool has no entry for the key.
        cacheQueryParams(params);
        JSONObjectResponse response = buildQueryResponse(params);

        JSONObjectResponse result = response;

        // askFor puts entities, touchEnd, key and page info, and putJsonObject merges them into
        // the response that already holds the echoed criteria.
        if (queryParams.isWithEntities()) {
            String key = response.getJsonObject().getString("key");
            result.putJsonObject(askFor(key, queryParams.getPageInfo(), user).getJsonObject());
        }

        return result;
    }

    /**
     * 启动模板构建二层查询的请求
     */
    @RequestMapping(path = "l2/ltmpl/query/key", method = RequestMethod.GET)
    public ResponseJSON startTmplL2QueryKey(QueryParams queryParams, ApiUser user) {
        // Level 2 makes createQuery build a level-2 stat view query through getQueryOfL2StatView
        // instead of switching on the config type.
        queryParams.setLevel(2);
        return getLtmplQueryKey(queryParams, user);
    }

    /**
     * Saves the whole params object under its query key. getQuery reads it back with
     * getObject(queryKey, QueryParams.class) to rebuild an expired query.
     */
    private static String cacheQueryParams(QueryParams params) {
        AuthorityManager.getCurrent().getAuthorityService().storeObject(params.getQueryKey(), params);
        return params.getQueryKey();
    }

    /**
     * The raw string-keyed criteria map is converted to JSON with MapToJson. The source is tagged
     * with an empty type and the request's sourceId.
     */
    private static JSONObjectResponse buildQueryResponse(QueryParams params) {
        JSONObjectResponse response = new JSONObjectResponse();
        response.put("key", params.getQueryKey());
        response.putObj("criteriaValueMap", MapToJson.toJsonObject(params.getRequrestCriteriaMap()));
        response.putObj("drillingColIds", params.getDrillingColIds());
        response.putObj("sortColIds", params.getSortColIds());
        response.setSource("", params.getSourceId());
        return response;
    }

    /**
     * 获取模板数据，默认返回前1000条数据
     */
    @RequestMapping(path = "ltmpl/top-data", method = RequestMethod.GET)
    public ResponseJSON getTmplTopThousandEntities(QueryParams queryParams, ApiUser user) {
        // Always reads page 1, with top rows or 1000 when top is absent, so top=50 gives
        // PageInfo(1, 50). Any page info in the request is overwritten.
        queryParams.setPageInfo(new PageInfo(1, queryParams.getTop() == null ? 1000 : queryParams.getTop()));
        return getTmplEntities(queryParams, false, false, user);
    }


    /**
     * 获取树形模板的根数据，默认返回前100条数据
     */
    @RequestMapping(path = "ttmpl/root-data", method = RequestMethod.GET)
    public ResponseJSON getTTmplRootThousandEntities(QueryParams queryParams, ApiUser user) {
        // Same page-1 rule as the list endpoint, but with a default size of 100.
        queryParams.setPageInfo(new PageInfo(1, queryParams.getTop() == null ? 100 : queryParams.getTop()));

        // Extra criteria reach SelectEntityQuery.prepare through getTmplQuery and getQuery. They
        // apply only when the query is newly built, not when the pool already holds the key.
        List<HandleHolder> extCriteriaList = new ArrayList<>();
        // sourceId must parse as a long, otherwise Long.parseLong throws NumberFormatException.
        // Here it is still the ttmpl id.
        TtmplConfig ttmplConfig = userTmplConfigCache.getApiTtmplConfig(Long.parseLong(queryParams.getSourceId()), user);
        if (ttmplConfig.getRootCriteria() != null) {
            // The handle's text is set to its first relation type, so the root criteria must carry
            // at least one relation type.
            HandleHolder handleHolder = new HandleHolder(ttmplConfig.getRootCriteria());
            handleHolder.setText(handleHolder.getHandle().getRelationTypes().get(0));
            extCriteriaList.add(handleHolder);
        }
        // Switches the source to the root gtmpl after the ttmpl lookup, which needed the original
        // id. createQuery then resolves the list config from this new id.
        queryParams.setSourceId(ttmplConfig.getRootGtmplId().toString());
        return getTmplEntities(queryParams, extCriteriaList, false, false, user);
    }


    /**
     * 获取mstruc实体数据，默认返回前1000条数据
     */
    @RequestMapping(path = "mstruc/ltmpl/top-data", method = RequestMethod.GET)
    public ResponseJSON getMstrucTopEntities(QueryParams queryParams, ApiUser user) {
        // Passes isMstrucTitle true and otherwise follows the same page-1 default of 1000 rows.
        queryParams.setPageInfo(new PageInfo(1, queryParams.getTop() == null ? 1000 : queryParams.getTop()));
        return getTmplEntities(queryParams, true, false, user);
    }

    /**
     * 获取mstruc实体数据
     */
    @RequestMapping(path = "mstruc/ltmpl/data", method = RequestMethod.GET)
    public ResponseJSON getMstrucEntities(QueryParams queryParams, ApiUser user) {
        // Uses the page info sent in the request, unlike the top-data variant.
        return getTmplEntities(queryParams, true, false, user);
    }


    /**
     * Returns the pooled query's field names under entityCodes instead of entity details. It also
     * returns touchEnd, the key and page info computed from the query's page count.
     */
    @RequestMapping(path = "ltmpl/codes", method = RequestMethod.GET)
    public ResponseJSON getEntityCode(QueryParams queryParams, ApiUser user) {

        JSONObjectResponse response = new JSONObjectResponse();
        PageInfo pageInfo = queryParams.getPageInfo();
        EntityQuery query = null;

        // Builds the query or reuses the pooled one; a null result means it could not be built,
        // reported as an expiry error.
        query = buildQueryOrGet(queryParams, null, user);

        if (query == null) {
            response.setErrorMessage("查询已过期,重新发起查询即可");
            return response;
        }

        // The query object is shared through the pool, so this page size and number stay on it for
        // later requests that reuse the key.
        query.setPageSize(pageInfo.getPageSize());
        query.setPageNo(pageInfo.getPageNo());
        response.putObj("entityCodes", query.getAllFieldNames());
        response.put("touchEnd", query.isFieldVisible(pageInfo.getPageNo()));
        response.put("key", query.getUid());

        ControllerUtils.putPageInfo(response, pageInfo, query.getPageCount());
        return response;
    }


    /**
     * Access is checked with isApiEnabledFor on the sourceId before the work is delegated to
     * V3MstrucCurdService.
     */
    @RequestMapping(path = "mstruc/data", method = RequestMethod.GET)
    public ResponseJSON getMstrucEntityList(QueryParams queryParams, ApiUser user) {
        JSONObjectResponse response = new JSONObjectResponse();
        logger.debug("[ENTRY] Entry method getMstrucEntityList");
        if (!userTmplConfigCache.isApiEnabledFor(queryParams.getSourceId(), user)) {
            response.setErrorMessage("权限不足");
            return response;
        }
        return V3MstrucCurdService.getMstrucEntityList(queryParams, user);
    }


    /**
     * 用于列表查询获取数据及构建EntityQuery对象
     */
    public ResponseJSON getTmplEntities(QueryParams queryParams, List<HandleHolder> additional, boolean isMstrucTitle, boolean withFileBody, ApiUser user) {
        // Builds the query or reuses the pooled one for this key. It sets the requested page and
        // returns entity details, touchEnd and the key, with no page-count info unlike askFor.
        // additional takes effect only when the query is newly created.
        EntityQuery query = buildQueryOrGet(queryParams, additional, user);
        if (query == null) {
            JSONObjectResponse expired = new JSONObjectResponse();
            expired.setErrorMessage("查询已过期,重新发起查询即可");
            return expired;
        }
        // Page info comes from the request params, or from the PageInfo set by the top-data and
        // root-data endpoints.
        PageInfo pageInfo = queryParams.getPageInfo();
        query.setPageSize(pageInfo.getPageSize());
        query.setPageNo(pageInfo.getPageNo());
        List<EntityDetail> entities = query.getEntityDetails(isMstrucTitle, withFileBody);
        JSONObjectResponse response = new JSONObjectResponse();
        response.putObj("entities", entities);
        response.put("touchEnd", query.isFieldVisible(pageInfo.getPageNo()));
        response.put("key", query.getUid());
        return response;
    }


    /**
     * 用于获取实体列表
     */
    public ResponseJSON getTmplEntities(QueryParams queryParams, boolean isMstrucTitle, boolean withFileBody, ApiUser user) {

        // Delegates with no extra HandleHolder criteria.
        return getTmplEntities(queryParams, null, isMstrucTitle, withFileBody, user);
    }


    public EntityQuery startRATmplQuery(Long ratmplId, String leftCode, String[] codes, String[] drillingColIds, String[] sortColIds, PageInfo pageInfo, Map<Long, String> requrestCriteriaMap, Integer depth, ApiUser user) {

        // Builds a StructSelectQuery anchored on leftCode, using the select config and the bond
        // relation condition of the ratmpl. The codes become a field set, prepared together with
        // the criteria, sort columns and depth. The result is null when the user has no select
        // config for the id.
        String userCode = user.getUserInfo().getCode();
        Collection<SortListColumn> sortList = toSortColumns(sortColIds);

        StructSelectQuery query = null;
        SelectConfig config = userTmplConfigCache.getApiSelectConfig(ratmplId, user);
        RelationCondition mstrucRelationCondition = userTmplConfigCache.getApiBondInfo(ratmplId, user);
        if (config != null) {
            query = new StructSelectQuery(userCode, leftCode, config, mstrucRelationCondition);
            Set<String> set = ControllerUtils.toSet(codes);
            query.prepare(set, requrestCriteriaMap, sortList, depth);
        }
        return query;
    }


    /**
     * 批量分组实体选择
     */
    public EntityQuery getEntityQuery4DetailGroupSelecter(Long fieldGroupId, String mainCode, String[] exceptCodes, Map<Long, String> requrestCriteriaMap, ApiUser user) {

        // Resolves the select detail config by field group id. The except codes become a set, and
        // any matching under-criteria value is written into the criteria map before
        // SelectQueryHolder.prepare reads it.
        SelectConfig config = userTmplConfigCache.getApiSelectDetailConfig(fieldGroupId, user);
        String userCode = user.getUserInfo().getCode();
        Set<String> exSet = ControllerUtils.toSet(exceptCodes);

        putUnderCriteriaValue(mainCode, config, requrestCriteriaMap);
        SelectQueryHolder holder = new SelectQueryHolder(config);
        holder.prepare(userCode, exSet, requrestCriteriaMap);
        return holder;
    }


    /**
     * dtmpl字段或筛选条件的实体选择
     */
    public EntityQuery getEntityQuery4Selecter(Long sourceId, String mainCode, String[] exceptCodes, Map<Long, String> requrestCriteriaMap, ApiUser user) {
        // Follows the same steps as the field-group selector, for dtmpl fields and rcriteria
        // sources resolved by sourceId.
        SelectConfig config = userTmplConfigCache.getApiSelectDetailConfig(sourceId, user);
        JSONObjectResponse response = new JSONObjectResponse();

        String userCode = user.getUserInfo().getCode();
        Set<String> exSet = ControllerUtils.toSet(exceptCodes);
        putUnderCriteriaValue(mainCode, config, requrestCriteriaMap);
        SelectQueryHolder holder = new SelectQueryHolder(config);
        holder.prepare(userCode, exSet, requrestCriteriaMap);
        return holder;
    }


    /**
     * 将下属筛选条件的值放入请求条件
     */
    private void putUnderCriteriaValue(String leftCode, SelectConfig config, Map<Long, String> requrestCriteriaMap) {
        // Acts only when leftCode is non-null and the config has under-criteria. The first
        // matching condition's relation id is mapped to leftCode, overwriting any client value for
        // that id. It mutates the caller's map.
        RelationCondition undercriteriaCondition;
        if (leftCode != null && config.getUnderCriteriaTmpls() != null && config.getUnderCriteriaTmpls().size() > 0) {
            undercriteriaCondition = findUnderCriteria(config, leftCode);
            if (undercriteriaCondition != null)
                requrestCriteriaMap.put(undercriteriaCondition.getRelationId(), leftCode);
        }
    }

    /**
     * Splits on commas, drops empty pieces and removes duplicates while keeping first-seen order,
     * so "a,,b,a" gives [a, b]. A null argument throws.
     */
    private static Set<String> splitToSet(String str) {
        Set<String> stringSet = new LinkedHashSet<>();
        for (String s : str.split(",")) {
            if (!s.isEmpty()) {
                stringSet.add(s);
            }
        }
        return stringSet;
    }

    /**
     * 收集筛选条件的值
     */
    private static Map<Long, String> collectCriteriaValues(List<RelationCondition> criteriaList) {
        // Maps relation id to formatted expression, skipping null expressions and re3-operator
        // conditions. A null list gives an empty map, and a later condition with the same relation
        // id overwrites an earlier one.
        Map<Long, String> criteriaValueMap = new HashMap<>();
        if (criteriaList == null) {
            return criteriaValueMap;
        }
        for (RelationCondition relationCondition : criteriaList) {
            if (relationCondition.getFormattedExpression() == null || relationCondition.isRe3Operator()) {
                continue;
            }
            String v = relationCondition.getFormattedExpression();
            if (v != null) {
                criteriaValueMap.put(relationCondition.getRelationId(), v);
            }
        }
        return criteriaValueMap;
    }


    /**
     * Works like getTmplQuery but applies no default criteria and no extra HandleHolders. It looks
     * up the under-criteria directly, and findUnderCriteria already returns null for a null
     * mainCode.
     */
    public EntityQuery getCQueryTmplQuery(Long cQueryId, String mainCode, String[] codes, String[] drillingColIds, String[] sortColIds, PageInfo pageInfo, String innerQueryKey, Map<Long, String> requrestCriteriaMap, Integer depth, ApiUser user) {
        EntityQuery query = null;
        SelectConfig config = userTmplConfigCache.getApiSelectConfig(cQueryId, user);
        if (config != null) {
            RelationCondition undercriteriaCondition = findUnderCriteria(config, mainCode);
            if (undercriteriaCondition != null) requrestCriteriaMap.put(undercriteriaCondition.getRelationId(), mainCode);

            query = getQuery(config, requrestCriteriaMap, codes, drillingColIds, sortColIds, user, innerQueryKey, null, depth);
        }
        return query;
    }


    /**
     * Returns the first under-criteria condition whose description, together with the value,
     * passes existRecord, or null when none does or the inputs are null.
     */
    private RelationCondition findUnderCriteria(SelectConfig config, String undercriteriaValue) {
        // existRecord is checked against each template in list order, and the first hit wins. The
        // order of under-criteria in the config therefore decides which relation id receives the
        // value.
        RelationCondition undercriteriaCondition = null;
        List<RelationCondition> underCriteriaTmpls = config.getUnderCriteriaTmpls();
        if (undercriteriaValue != null && underCriteriaTmpls != null) {
            for (RelationCondition rc : underCriteriaTmpls) {
                if (rc.getDescription() != null && entityService.existRecord(rc.getDescription(), undercriteriaValue)) {
                    undercriteriaCondition = rc;
                    break;
                }
            }
        }
        return undercriteriaCondition;
    }


    /**
     * Optionally merges the config's default criteria values, then the under-criteria value, and
     * hands the result to getQuery. createQuery always passes needDefaultCriteriaValue as false.
     * It returns null when the user has no select config for sourceId.
     */
    public EntityQuery getTmplQuery(Long sourceId, String mainCode, String[] codes, String[] drillingColIds,
                                    String[] sortColIds, String innerQueryKey, boolean needDefaultCriteriaValue, Map<Long,
            String> requrestCriteriaMap, List<HandleHolder> additional, Integer depth,ApiUser user) {
        EntityQuery query = null;
        SelectConfig config = userTmplConfigCache.getApiSelectConfig(sourceId, user);
        if (config != null) {
            if (needDefaultCriteriaValue) {
                List<RelationCondition> criteriaTmpls = config.getCriteriaTmpls();
                Map<Long, String> criteriaValueMap = new HashMap<>();
                if (criteriaTmpls != null) {
                    for (RelationCondition rc : criteriaTmpls) {
                        RelationCondition relationCondition = rc;
                        // Filters the same way as collectCriteriaValues: null expressions and
                        // re3-operator conditions are skipped.
                        if (relationCondition.getFormattedExpression() != null && !relationCondition.isRe3Operator()) {
                            String s = relationCondition.getFormattedExpression();
                            if (s != null) {
                                criteriaValueMap.put(relationCondition.getRelationId(), s);
                            }
                        }
                    }
                }
                // putAll runs after the client values are in the map, so defaults win for a shared
                // relation id. A client {7:"x"} with a default {7:"y"} leaves 7 mapped to "y".
                requrestCriteriaMap.putAll(criteriaValueMap);
            }

            // Applied after the defaults, so the under-criteria value overrides both the client
            // and the default value for its relation id.
            putUnderCriteriaValue(mainCode,config,requrestCriteriaMap);

            query = getQuery(config, requrestCriteriaMap, codes, drillingColIds, sortColIds, user, innerQueryKey, additional, depth);
        }
        return query;
    }

    /**
     * Builds a StatViewQuery from the stat view detail config. Drilling ids become the query field
     * codes, and the EntityQueryParam comes from the query pooled under innerQueryKey, or null
     * when the key is null. It returns null when no config is found.
     */
    public EntityQuery getQueryOfL2StatView(Long sourceId, Map<Long, String> requrestCriteriaMap, String[] drillingColIds, String[] sortColIds, ApiUser user, String innerQueryKey) {
        String userCode = user.getUserInfo().getCode();
        Collection<SortListColumn> sortList = toSortColumns(sortColIds);
        DefaultQuery entityQueryPool = QueryPools.getEntityQueryPool(user);
        StatViewQuery query = null;
        StatViewConfig statViewConfig = userTmplConfigCache.getApiStatViewDetailConfig(sourceId, user);
        if (statViewConfig != null) {
            Set<String> queryFieldCodes = null;
            if (drillingColIds != null) {
                queryFieldCodes = ControllerUtils.toSet(drillingColIds);
            }
            query = new StatViewQuery(userCode, statViewConfig);
            query.prepare(requrestCriteriaMap, sortList, queryFieldCodes, findQueryParam(innerQueryKey, entityQueryPool));
        }
        return query;
    }


    /**
     * An LtmplConfig yields a SelectEntityQuery prepared with the codes, criteria, sort, extra
     * HandleHolders and depth. Any other config is cast to StatViewConfig, so it must be one, and
     * only that branch uses drilling ids and innerQueryKey. A null config yields null.
     */
    public EntityQuery getQuery(SelectConfig ltmplConfig, Map<Long, String> requrestCriteriaMap, String[] codes, String[] drillingColIds,
                                String[] sortColIds, ApiUser user, String innerQueryKey, List<HandleHolder> additional, Integer depth) {
        AbstractEntityQuery query = null;
        String userCode = user.getUserInfo().getCode();
        Collection<SortListColumn> sortList = toSortColumns(sortColIds);
        if (ltmplConfig != null) {
            DefaultQuery entityQueryPool = QueryPools.getEntityQueryPool(user);
            Set<String> queryFieldCodes = null;
            if (ltmplConfig instanceof LtmplConfig) {
                query = new SelectEntityQuery(userCode, (LtmplConfig) ltmplConfig);
                ((SelectEntityQuery) query).prepare(ControllerUtils.toSet(codes), null, requrestCriteriaMap, sortList, additional, depth);
            } else {
                // Without drilling ids the query field codes stay null when handed to prepare.
                if (drillingColIds != null) {
                    queryFieldCodes = ControllerUtils.toSet(drillingColIds);
                }
                query = new StatViewQuery(userCode, (StatViewConfig) ltmplConfig);
                ((StatViewQuery) query).prepare(requrestCriteriaMap, sortList, queryFieldCodes, findQueryParam(innerQueryKey, entityQueryPool));
            }
        }
        return query;
    }


    /**
     * A null key returns null. Otherwise it reads the pooled query's EntityQueryParam, so the key
     * must still be present in the pool.
     */
    private static EntityQueryParam findQueryParam(String queryKey, QueryCache<EntityQuery> cache) {
        EntityQueryParam param = null;
        if (queryKey != null) {
            EntityQuery query = cache.get(queryKey);
            param = query.getQueryParam();
        }
        return param;
    }

    /**
     * Each entry has the form "columnId_direction", so "12_desc" becomes SortListColumn(12,
     * "desc"). Entries without an underscore are skipped, and for "12_asc_x" only "asc" is kept. A
     * null or empty array returns null rather than an empty list, and a non-numeric id throws
     * NumberFormatException.
     */
    private static Collection<SortListColumn> toSortColumns(String[] sortColIds) {
        if (sortColIds == null || sortColIds.length == 0) {
            return null;
        }
        Long columnId;
        Collection<SortListColumn> sortList = new ArrayList<>();
        for (int i = 0; i < sortColIds.length; i++) {
            if (sortColIds[i].contains("_")) {
                String[] s = sortColIds[i].split("_");
                columnId = Long.parseLong(s[0]);
                if (columnId != null) {
                    sortList.add(new SortListColumn(columnId, s[1]));
                }
            }
        }
        return sortList;
    }

    /**
     * Fetches a page of a query by key. getQuery rebuilds the query from stored params if the pool
     * has lost it, and an error is returned only when neither exists.
     */
    @RequestMapping(path = "/ltmpl/query/data", method = RequestMethod.GET)
    public JSONObjectResponse askFor(@RequestParam String queryKey, PageInfo pageInfo, ApiUser user) {
        JSONObjectResponse response = new JSONObjectResponse();
        // The given pageInfo is written into the stored params before a rebuild, so the rebuilt
        // query sees the requested page.
        EntityQuery query = getQuery(queryKey, pageInfo, user);
        if (query == null) {
            response.setErrorMessage("查询已过期,重新发起查询即可");
            return response;
        }
        query.setPageSize(pageInfo.getPageSize());
        query.setPageNo(pageInfo.getPageNo());
        List<EntityDetail> entities = query.getEntityDetails(false, false);
        response.putObj("entities", entities);
        response.put("touchEnd", query.isFieldVisible(pageInfo.getPageNo()));
        response.put("key", query.getUid());

        ControllerUtils.putPageInfo(response, pageInfo, query.getPageCount());
        return response;
    }

    /**
     * Returns the record count and key of the built or pooled query; extra criteria are not
     * passed.
     */
    @RequestMapping(path = "ltmpl/data/count", method = RequestMethod.GET)
    public ResponseJSON getTmplCount(QueryParams queryParams, ApiUser user) {

        JSONObjectResponse response = new JSONObjectResponse();
        EntityQuery query = null;

        query = buildQueryOrGet(queryParams, null, user);

        if (query == null) {
            response.setErrorMessage("查询已过期,重新发起查询即可");
            return response;
        }

        response.put("count", query.getRecordCount());

        response.put("key", query.getUid());

        return response;
    }


    @RequestMapping(path = "l2/ltmpl/data/count", method = RequestMethod.GET)
    public ResponseJSON getTmplL2Count(QueryParams queryParams, ApiUser user) {
        // Level 2 routes the count to a level-2 stat view query built in createQuery.
        queryParams.setLevel(2);
        return getTmplCount(queryParams, user);
    }


    /**
     * Looks in the pool first. On a miss it reads the stored QueryParams, applies pageInfo,
     * rebuilds without extra HandleHolder criteria and pools the result. It returns null when
     * nothing was stored under the key.
     */
    public EntityQuery getQuery(String queryKey, PageInfo pageInfo, ApiUser user) {
        QueryCache<EntityQuery> cache = QueryPools.getEntityQueryPool(user);
        EntityQuery query = cache.get(queryKey);

        if (query == null) {
            QueryParams queryParams = AuthorityManager.getCurrent().getAuthorityService().getObject(queryKey, QueryParams.class);

            if (queryParams != null) {
                queryParams.setPageInfo(pageInfo);
                query = createQuery(queryParams, null, user);

                cache.put(query);
            }
        }
        return query;
    }


    /**
     * Parses the source id and converts the string-keyed criteria to Long keys, then builds the
     * query. Level 2 gives a stat view query. Otherwise the user's config type picks the builder,
     * and a missing config type throws RuntimeException. For non-level-2 queries the uid is set to
     * the client's query key.
     */
    private EntityQuery createQuery(QueryParams queryParams, List<HandleHolder> extCriteriaList, ApiUser user) {
        Long sourceId = Long.parseLong(queryParams.getSourceId());
        String mainCode = queryParams.getMainCode();
        String[] codes = queryParams.getCodes();
        String[] drillingColIds = queryParams.getDrillingColIds();
        String[] sortColIds = queryParams.getSortColIds();
        Integer depth = queryParams.getDepth();
        Map<Long, String> requrestCriteriaMap = new HashMap<>();
        // The except codes go to both selector branches.
        String[] exceptCodes = queryParams.getExceptCodes();
        PageInfo pageInfo = queryParams.getPageInfo();
        String queryParam = queryParams.getInnerQueryKey();

        //处理筛选条件
        Map<String, String> rawCriteriaMap = queryParams.getRequrestCriteriaMap();
        if (rawCriteriaMap != null) {
            // Keys that do not parse as longs are dropped silently, so {"15":"a","name":"b"}
            // becomes {15:"a"}.
            rawCriteriaMap.forEach((key, val) -> {
                try {
                    requrestCriteriaMap.put(Long.parseLong(key), val);
                } catch (Exception e) {
                }
            });
        }
        int level = queryParams.getLevel();
        EntityQuery query = null;
        if (level == 2) {
            query = getQueryOfL2StatView(sourceId, requrestCriteriaMap, drillingColIds, sortColIds, user, queryParam);
        } else {
            // Resolves what kind of config the source id names, which decides the builder used
            // below.
            ConfigType configType = userTmplConfigCache.getApiTmpl(sourceId, user);
            if (configType == null) {
                logger.error("Not found Source {} in program {}", sourceId, MetadataFacade.getProgramCode());
                throw new RuntimeException("Not found Source " + sourceId);
            }
            switch (configType) {
                case menu:
                case tmplGroup:
                case statView:
                    // Default criteria values are not merged here, since needDefaultCriteriaValue
                    // is false.
                    query = getTmplQuery(sourceId, mainCode, codes, drillingColIds, sortColIds, queryParam, false, requrestCriteriaMap, extCriteriaList, depth, user);
                    break;
                case ratmpl:
                    // A blank main code leaves the query null, which callers report as an expired
                    // query.
                    if (StringUtils.isNotBlank(mainCode))
                        query = startRATmplQuery(sourceId, mainCode, codes, drillingColIds, sortColIds, pageInfo, requrestCriteriaMap, depth, user);
                    break;
                case fieldGroup:
                    query = getEntityQuery4DetailGroupSelecter(sourceId, mainCode, exceptCodes, requrestCriteriaMap, user);
                    break;
                case dtmplField:
                case rcriteria:
                    query = getEntityQuery4Selecter(sourceId, mainCode, exceptCodes, requrestCriteriaMap, user);
                    break;
                case cQuery:
                    query = getCQueryTmplQuery(sourceId, mainCode, codes, drillingColIds, sortColIds, pageInfo, queryParam, requrestCriteriaMap, depth, user);
                    break;
                // Config types not listed leave the query null.
                default:
                    break;
            }
            // Makes the key returned in responses through getUid equal the client's query key.
            if (query != null) query.setUid(queryParams.getQueryKey());
        }

        return query;
    }

    /**
     * Reuses the pooled query for the key if present, in which case new criteria or extra
     * HandleHolders in this request are ignored. On a miss it stores the params first, so a later
     * getQuery can rebuild them, then creates and pools the query.
     */
    private EntityQuery buildQueryOrGet(QueryParams queryParams, List<HandleHolder> extCriteriaList, ApiUser user) {
        QueryCache<EntityQuery> cache = QueryPools.getEntityQueryPool(user);
        EntityQuery query = cache.get(queryParams.getQueryKey());

        if (query == null) {
            cacheQueryParams(queryParams);
            query = createQuery(queryParams, extCriteriaList, user);
            cache.put(query);
        }
        return query;
    }


    @ResponseBody
    @RequestMapping(path = "ltmpl/query/count", method = RequestMethod.GET)
    public ResponseJSON getEntitiesCount(@RequestParam String queryKey, ApiUser user) {
        JSONObjectResponse response = new JSONObjectResponse();
        // Passes a null pageInfo, which is written into the stored params if a rebuild is needed.
        EntityQuery query = getQuery(queryKey, null, user);
        if (query == null) {
            response.setErrorMessage("查询已过期,重新发起查询即可");
            return response;
        }
        response.put("count", query.getRecordCount());
        return response;
    }


    /**
     * delete interface
     */
    @RequestMapping(path = "mstruc/data", method = RequestMethod.DELETE)
    public ResponseJSON removeMstrucData(@RequestParam(name = "sourceId") String model, String[] codes, ApiUser user) {
        // The model string is checked for API access before the work is delegated to
        // V3MstrucCurdService.
        JSONObjectResponse response = new JSONObjectResponse();
        if (!userTmplConfigCache.isApiEnabledFor(model, user)) {
            response.setErrorMessage("权限不足");
            return response;
        }
        return V3MstrucCurdService.removeMstrucData(model, codes, user);
    }

    /**
     * copy interface
     */
    @RequestMapping(path = "mstruc/copy-data", method = RequestMethod.POST)
    public ResponseJSON copyOne(@RequestParam(name = "sourceId") Long sourceId, String code, boolean copyRelation, boolean copyOpp2One, ApiUser user) {
        // Reuses a copy param from CarbonPanel or starts one from the code, then runs
        // copyIntegrate. On success the warnings and the new record code are returned. Exceptions
        // are logged and their message becomes the error, and a missing select config gives a
        // permission error.
        SelectConfig config = userTmplConfigCache.getApiSelectConfig(sourceId, user);
        JSONObjectResponse response = new JSONObjectResponse();
        if (config != null) {
            try {
                EntityContext context = DateFormatter.moduleEntityContext(config.getModuleName());
                CopyParam copyParam = CarbonPanel.getCopyParam(context, code);
                if (copyParam == null) {
                    copyParam = new CopyParam(code);
                }
                EntityIntegration entityIntegration = CarbonPanel.getEntityIntegration(context);
                ColumnConfig column = config.getPrimaryColumn();
                Map<String, Object> newValueMap = copyParam.getNewValueMap();
                // Creates the value map when absent, so the primary-column default below always
                // has a map to go into.
                if (newValueMap == null) {
                    newValueMap = new HashMap<>();
                    copyParam.setNewValueMap(newValueMap);
                }
                // Only fills the primary column's item code when it is absent, so a value already
                // in the copy param is kept.
                if (!newValueMap.containsKey(column.getItemCode())) {
                    newValueMap.put(column.getItemCode(), "$append$-复制");
                }
                IntegrationMsg msg = entityIntegration.copyIntegrate(copyParam);
                if (!msg.success()) {
                    response.setErrorMessage(EntityMessageHelper.getRefuseMessage(msg));
                } else {
                    response.setMessage(EntityMessageHelper.getWarnMessage(msg));
                    response.put("entityCode", msg.getRecordCode());
                }
            } catch (Exception e) {
                logger.error("Failed to copy {}.Error message:{}", code, e.getMessage());
                e.printStackTrace();
                response.setErrorMessage(e.getMessage());
            }

        } else {
            response.setErrorMessage("复制权限不足");
        }
        return response;
    }


    /**
     * delete interface
     */
    @RequestMapping(path = "ltmpl/data", method = RequestMethod.DELETE)
    public ResponseJSON remove(@RequestParam(name = "sourceId") Long sourceId, String[] codes, ApiUser user) {
        // Needs a select config whose buttons include batchDelete or singleDelete. The codes go
        // into a PagedQuery as field names for deleteEntities. Any exception becomes a generic
        // "error" message.
        SelectConfig config = userTmplConfigCache.getApiSelectConfig(sourceId, user);
        JSONObjectResponse response = new JSONObjectResponse();
        //检查按钮存在与否
        if (config != null && (config.getButtons().contains("batchDelete") || config.getButtons().contains("singleDelete"))) {
            try {
                Set<String> codeSet = ControllerUtils.toSet(codes);
                PagedQuery pagedQuery = new PagedQuery(config.getModuleName(), user.getUserInfo().getCode());
                pagedQuery.setFieldNames(codeSet);
                entityService.deleteEntities(pagedQuery);
            } catch (Exception e) {
                logger.error("Failed to delete entity.Error message:", e.getMessage());
                e.printStackTrace();
                response.setErrorMessage("error");
            }
        } else {
            response.setErrorMessage("没有配置模板组合或模板没有删除功能");
        }
        return response;
    }


    /**
     * Writes one record through EntityMessageHelper.writeRecord. On success it returns the new
     * entityCode and a warning only when the warning is non-blank; on failure it returns the
     * refuse message.
     */
    private void writeSaveResult(Boolean fuseMode, JSONObjectResponse response, Map<String, Object> amendedFieldIdEntityMap, Map<String, Map<String, Object>> multFieldGroupValues, TemplateQuery templateQuery) {

        IntegrationMsg msg = EntityMessageHelper.writeRecord(fuseMode, amendedFieldIdEntityMap, multFieldGroupValues, templateQuery, entityService);
        if (msg.success()) {
            response.put("entityCode", msg.getRecordCode());
            String warnMessage = EntityMessageHelper.getWarnMessage(msg);
            if (!StringHelper.isBlank(warnMessage)) {
                response.setMessage(warnMessage);
            }
        } else {
            response.setErrorMessage(EntityMessageHelper.getRefuseMessage(msg));
        }
    }


    /**
     * Rejects an empty code set and an unknown action. Several codes are allowed only when the
     * action is multible, and the same flag makes doAction write all records in one batch. The
     * early return for too many codes skips setSource.
     */
    private JSONObjectResponse runAction(Long actionId, Map<String, Object> data, String[] codes, ApiUser user) {
        JSONObjectResponse response = new JSONObjectResponse();
        Set<String> codeSet = ControllerUtils.toSet(codes);
        if (codeSet.isEmpty()) {
            response.setErrorMessage("没有传入codes参数");
        } else {
            ActionConfig config = userTmplConfigCache.getApiActionDetailConfig(actionId, user);
            if (config != null) {
                if (codeSet.size() > 1 && !config.isMultible()) {
                    response.setErrorMessage("该操作只能处理一个编码");
                    return response;
                } else {
                    ActionDoneMessage message = doAction(config, data, codeSet, config.isMultible(), user.getUserInfo().getCode());
                    if (message.success()) {
                        response.put("sucsCount", message.getSucs());
                        response.put("message", message.getDesc());
                    } else {
                        response.setErrorMessage("操作执行失败:" + message.getDesc());
                    }
                }
            } else {
                response.setErrorMessage("not found action");
            }
        }
        response.setSource("action", actionId.toString());
        return response;
    }

    @RequestMapping(path = "action", method = RequestMethod.POST)
    public ResponseJSON doAction(@RequestParam(name = "sourceId") Long sourceId, RequestCriteria composite, String codes, ApiUser user) {
        // Splits codes on commas exactly as sent and passes the request criteria as the values to
        // write.
        return runAction(sourceId, composite.getCriteria(), codes.split(","), user);
    }


    /**
     * The shortcut counts every code as a success without writing anything when there are no write
     * values, no follows and no extension configs. Otherwise each code gets a map of mapped writes
     * plus action defaults. A summary with the title, total, successes and failures is appended at
     * the end.
     */
    public ActionDoneMessage doAction(ActionConfig actionConfig, Map<String, Object> writeValueMap, Set<String> codes, boolean isTransaction, String userCode) {

        ActionDoneMessage message = new ActionDoneMessage(codes.size());
        if ((writeValueMap == null || writeValueMap.isEmpty()) && actionConfig.getFollows().isEmpty()
                && (actionConfig.getExtActionConfigs() == null || actionConfig.getExtActionConfigs().isEmpty())) {
            // With three codes this adds three successes and returns at once; getFollows must be
            // non-null for this check.
            for (int i = 0; i < codes.size(); i++) {
                message.addOneSucs();
            }
            return message;
        }
        TemplateQuery query = new TemplateQuery(actionConfig.getModuleName(), userCode);
        List<Map<String, Object>> dataList = new ArrayList<>();
        Map<String, Map<String, Object>> extActionValues = ActionDataMapper.buildExtActionValues(writeValueMap, actionConfig);
        for (String code : codes) {
            Map<String, Object> amendedFieldIdEntityMap = new HashMap<>();
            ActionDataMapper.copyMappedValues(amendedFieldIdEntityMap, actionConfig.getWrites(), writeValueMap);
            ActionDataMapper.applyDefaults(amendedFieldIdEntityMap, actionConfig);
            // Put after the mapped values and defaults, so each record always targets its own code
            // under the "唯一编码" key.
            amendedFieldIdEntityMap.put("唯一编码", code);
            dataList.add(amendedFieldIdEntityMap);
        }
        if (isTransaction) {
            // The batch path writes all maps in one call and does not pass extActionValues; only
            // the per-record path below uses them.
            IntegrationMsg msg = EntityMessageHelper.writeRecords(Boolean.FALSE, dataList, query, entityService);
            // One successful batch counts every code as a success; a failed or null message counts
            // none.
            if (msg != null && msg.success()) {
                for (String code : codes) {
                    message.addOneSucs();
                }
            }
        } else {
            // Each record is written separately, so one failure does not stop the others. Warnings
            // and errors are appended to the description.
            for (Map<String, Object> amendedFieldIdEntityMap : dataList) {
                IntegrationMsg msg = EntityMessageHelper.writeRecord(Boolean.FALSE, amendedFieldIdEntityMap, extActionValues,
                        query, entityService);
                if (msg != null && msg.success()) {
                    message.addOneSucs();
                    String warnMessage = EntityMessageHelper.getWarnMessage(msg);
                    if (StringHelper.isNotBlank(warnMessage)) {
                        message.appendDesc("[警告消息]:" + warnMessage + ". ");
                    }
                } else {
                    message.appendDesc("[" + msg.getRecordCode() + "]的操作发生错误,具体信息：" + EntityMessageHelper
                            .getRefuseMessage(msg) + ". ");
                }
            }
        }
        message.appendDesc("执行操作[" + actionConfig.getTitle() + "],总：" + message.getTotal() + ",成功："
                + message.getSucs() + ",失败：" + message.getFails());
        return message;
    }


    @Deprecated
    @RequestMapping(path = "jump", method = RequestMethod.GET)
    public ResponseJSON doJump(@RequestParam(name = "sourceId") Long jumpId, @RequestParam(name = "code") String code, ApiUser user) {

        // Loads the entity by code in the jump config's module and returns the URL built from it.
        // Exceptions become the error message. A missing config gives a response carrying only the
        // source.
        JSONObjectResponse response = new JSONObjectResponse();

        JumpConfig jumpConfig = userTmplConfigCache.getApiJumpConfig(jumpId, user);

        if (jumpConfig != null) {
            try {

                NamedQuery query = new NamedQuery(jumpConfig.getModuleName(), code, user.getUserInfo().getCode());
                Entity entity = entityService.discoverEntity(query);
                //构建url
                Object url = buildJumpUrl(jumpConfig, entity);
                response.putObj("url", url);
            } catch (Exception e) {
                logger.error("Jump error.Error messge:{}", e.getMessage());
                e.printStackTrace();
                response.setErrorMessage(e.getMessage());
            }
        }

        response.setSource("jump", jumpId.toString());

        return response;
    }

    /**
     * Starts from the path and adds '?' unless the trimmed path already ends with one. Each search
     * field adds title=value& using the field's string-typed value read through
     * RecordEntityAdapter. Path "/p" with fields A and B gives "/p?A=x&B=y&", keeping the trailing
     * '&'.
     */
    @Deprecated
    private static Object buildJumpUrl(JumpConfig jumpConfig, Entity entity) {

        List<FieldConfig> sourceFields = jumpConfig.getSearchParams();

        StringBuffer buffer = new StringBuffer();
        buffer.append(jumpConfig.getPath());
        if (!jumpConfig.getPath().trim().endsWith("?")) {
            buffer.append("?");
        }
        TitledEntity adapter = new RecordEntityAdapter(jumpConfig.getModuleName(), entity);

        if (sourceFields != null) {
            for (FieldConfig config : sourceFields) {
                buffer.append(config.getTitle());
                buffer.append("=");
                Object typedValue = adapter.getTypedValue(config.getMstrucId(), AttributeValueType.STRING, false);
                buffer.append(typedValue);
                buffer.append("&");
            }
        }
        return buffer.toString();
    }


    /**
     * view detail interface
     */
    private ResponseJSON queryDetailByConfigId(String code, Long versionId, ApiUser user, Long gtmplId, boolean isReadyOnly, boolean needTitle, boolean setFileBody) {
        // For gtmplId 0 it uses the default dtmpl config and swaps the entity code for the current
        // user's own code. The read-only flag picks the detail config by id, and otherwise the
        // per-code config comes from DtmplConfigCache. Missing config or entity gives an error
        // response.
        String userCode = code;
        DtmplConfig dtmplConfig = null;
        //查询单位管理员模板
        if (gtmplId.longValue() == 0L) {
            dtmplConfig = userTmplConfigCache.getApiDefaultDtmplConfig(user);
            userCode = user.getUserInfo().getCode();
        } else if (isReadyOnly) {
            dtmplConfig = userTmplConfigCache.getApiDtmplDetailConfig(gtmplId, user);
        } else {
            dtmplConfig = DtmplConfigCache.getConfig(userTmplConfigCache, gtmplId, userCode, user);
        }
        JSONObjectResponse response = new JSONObjectResponse();
        if (dtmplConfig == null) {
            response.setErrorMessage("没有找到模板");
        } else {
            // userCode here holds the entity code, or the current user's code when gtmplId is 0.
            EntityDetail entityDetail = queryEntityDetail(userCode, versionId, user, dtmplConfig, needTitle, setFileBody);
            if (entityDetail == null) response.setErrorMessage("没有找到实体");
            else {
                response.putObj("entity", entityDetail);
                // versionId is echoed as a string, or null when absent, so long ids reach clients
                // as text.
                response.put("versionId", versionId == null ? null : versionId.toString());
            }
        }
        return response;
    }


    /**
     * Same response shape as queryDetailByConfigId, but the caller supplies the config and the
     * code is used unchanged.
     */
    private ResponseJSON queryDetailResponse(String code, Long versionId, ApiUser user, DtmplConfig dtmplConfig, boolean needTitle, boolean setFileBody) {
        JSONObjectResponse response = new JSONObjectResponse();
        if (dtmplConfig == null) {
            response.setErrorMessage("没有找到模板");
            return response;
        } else {
            EntityDetail entityDetail = queryEntityDetail(code, versionId, user, dtmplConfig, needTitle, setFileBody);
            if (entityDetail == null) {
                response.setErrorMessage("没有找到实体");
            } else {
                response.putObj("entity", entityDetail);
                response.put("versionId", versionId == null ? null : versionId.toString());
            }
        }
        return response;
    }

    /**
     * If a versionId is given and differs from the latest version's code, trackEntity loads that
     * version; with latest 9, asking for 5 gives version 5. When the requested version is the
     * latest, the latest is null or tracking finds nothing, discoverEntity loads the current
     * entity. A missing entity returns null.
     */
    public EntityDetail queryEntityDetail(String code, Long versionId, ApiUser user, DtmplConfig dtmplConfig, boolean isMstrucTitle, boolean withFileBody) {
        String moduleName = dtmplConfig.getModuleName();
        NamedQuery namedQuery = new NamedQuery(moduleName, code, user.getUserInfo().getCode());
        Entity entity = null;
        //如果传入了版本号，判断是不是当前最新的版本，不是最新的则回溯
        if (versionId != null) {
            EntityVersionItem latestVersion = entityService.getLatestVersion(namedQuery);
            if (latestVersion != null && !versionId.equals(latestVersion.getCode())) {
                VersionEntity versionEntity = entityService.trackEntity(namedQuery, versionId, null);
                entity = versionEntity == null ? null : versionEntity.getEntity();
            }
        }
        if (entity == null) {
            entity = entityService.discoverEntity(namedQuery);
        }
        if (entity == null) {
            return null;
        } else {
            return entityDetailBuilder.buildEntityDetail(entity, dtmplConfig, isMstrucTitle, withFileBody);
        }
    }

    /**
     * @param addTmplId 实体新增的模板ID
     * @param composite 前端传入的所有字段
     */
    @RequestMapping(path = "dtmpl/data", method = RequestMethod.POST)
    public ResponseJSON saveMenuSource(@RequestParam(name = "sourceId") Long sourceId
            , @RequestParam(value = "fuseMode", required = false) Boolean fuseMode
            , @RequestParam(value = "actionId", required = false) Long actionId
            , @RequestParam(value = "addTmplId", required = false) Long addTmplId
            , @RequestParam(value = "mainCode", required = false) String leftCode
            , RequestCriteria composite, ApiUser user) {
        // With a jsonEntity key, each element of that JSON array is copied into a map, translated
        // into code-keyed form data and saved separately. Only the last element's response is
        // returned, and an empty array returns null. Without it, the criteria map is translated
        // and saved once.
        ResponseJSON responseJSON = null;

        Map<String, Object> criteria = composite.getCriteria();
        if (criteria.containsKey("jsonEntity")) {
            Object jsonEntity = criteria.get("jsonEntity");
            JSONArray jsonArray = JSONObject.parseArray(jsonEntity.toString());
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject saveMenuSourceJson = jsonArray.getJSONObject(i);

                Map<String, Object> saveMenuSourceMap = new HashMap<>();
                saveMenuSourceJson.keySet().forEach(key -> {
                    Object v = saveMenuSourceJson.get(key);
                    saveMenuSourceMap.put(key, v);
                });

                // Both maps are passed: the raw map feeds buildExtActionValues, and the translated
                // map is the record that gets written.
                Map<String, Object> codeFormData = ActionDataMapper.translateFormData(saveMenuSourceMap, userTmplConfigCache);
                responseJSON = saveDtmplDataSource(sourceId, fuseMode, actionId, addTmplId, leftCode, saveMenuSourceMap, codeFormData, user);

            }

        } else {
            Map<String, Object> codeFormData = ActionDataMapper.translateFormData(criteria, userTmplConfigCache);
            responseJSON = saveDtmplDataSource(sourceId, fuseMode, actionId, addTmplId, leftCode, composite.getCriteria(), codeFormData, user);
        }

        return responseJSON;
    }


    /**
     * Resolves the dtmpl config: the default for source 0, the per-code edit config when "唯一编码" is
     * present, otherwise the add config for addTmplId. The request needs the dtmplSave button or
     * the given action. Premises, ratmpl relation keys, read-only filtering and action defaults
     * are applied to entityMap before the write, and the source is tagged with the config type.
     */
    public ResponseJSON saveDtmplDataSource(Long sourceId, Boolean fuseMode, Long actionId, Long addTmplId, String leftCode, Map<String, Object> fieldIdEntityMap, Map<String, Object> entityMap, ApiUser user) {
        List<ActionConfig> actionConfigs = new ArrayList<>();
        ConfigType type = userTmplConfigCache.getApiTmpl(sourceId, user);
        DtmplConfig dtmplConfig = null;
        //查询单位管理员模板
        if (sourceId.longValue() == 0L) {
            // Source 0 uses the default dtmpl config, the same special case as the detail read.
            dtmplConfig = userTmplConfigCache.getApiDefaultDtmplConfig(user);
        } else {
            Object uniqueCode = entityMap.get("唯一编码");
            if (uniqueCode != null) {
                // A present unique code means an edit, so the config is resolved for that entity
                // and its edit action is recorded.
                dtmplConfig = DtmplConfigCache.getConfig(userTmplConfigCache, sourceId, uniqueCode.toString(), user);
                actionConfigs.add(dtmplConfig.getEditAction());
            } else {
                dtmplConfig = userTmplConfigCache.getApiDtmplConfigForProgram(sourceId, addTmplId, user);
            }
        }
        JSONObjectResponse response = new JSONObjectResponse();

        if (dtmplConfig == null || (!dtmplConfig.getButtons().contains("dtmplSave") && dtmplConfig.getAction(actionId) == null)) {
            response.setErrorMessage("没有找到模板组合或者没有编辑功能");
        } else {
            //默认赋值
            List<FieldBase> preInject = dtmplConfig.getPremises();
            if (preInject != null) {
                for (FieldBase fieldBase : preInject) {
                    // Premise defaults are put unconditionally, overwriting whatever the client
                    // sent for those fields.
                    entityMap.put(fieldBase.getMstrucName(), fieldBase.getDefaultValue());
                }
            }

            actionConfigs.isEmpty();

            try {
                TemplateQuery templateQuery = new TemplateQuery(dtmplConfig.getModuleName(), user.getUserInfo().getCode());

                //更新关系字段（ratmpl）
                if (type == ConfigType.ratmpl) {
                    // Assert.notNull throws IllegalArgumentException for a missing main code. The
                    // catch below turns that into the error message.
                    Assert.notNull(leftCode);
                    RelationCondition rc = userTmplConfigCache.getApiBondInfo(sourceId, user);
                    // The bond's field group title is the attribute prefix. The flag, the first
                    // relation type and the left code go into element [1] of that group, linking
                    // the new record to leftCode.
                    String attributeName = rc.getFieldGroup().getTitle();
                    entityMap.put(attributeName + ".$$flag$$", Boolean.TRUE);
                    entityMap.put(attributeName + "[1].$$relation$$", rc.getRelationTypes().get(0));
                    entityMap.put(attributeName + "[1].唯一编码", leftCode);
                }

                //处理模板字段为只读的情况
                Collection<FieldConfig> readOnlyFields = dtmplConfig.getReadOnlyField();
                if (readOnlyFields != null) {
                    for (FieldConfig readOnlyField : readOnlyFields) {
                        Object entityV = entityMap.get(readOnlyField.getMstrucName());
                        // A read-only field is removed when its sent value differs from the
                        // default as text. With default "A", a sent "B" is dropped and a sent "A"
                        // is kept.
                        if (entityV != null && !entityV.toString().equals(readOnlyField.getDefaultValue())) {
                            //移除给的键值对
                            entityMap.remove(readOnlyField.getMstrucName());
                        }
                    }
                }

                Map<String, Map<String, Object>> extActionValues = null;
                // Action defaults go into entityMap after premises and read-only filtering.
                // Extension values come from the raw fieldIdEntityMap, which is null when called
                // from the mstruc save endpoint.
                if (actionId != null) {
                    ActionConfig actionConfig = dtmplConfig.getAction(actionId);
                    actionConfigs.add(actionConfig);
                    ActionDataMapper.applyDefaults(entityMap, actionConfig);
                    extActionValues = ActionDataMapper.buildExtActionValues(fieldIdEntityMap, actionConfig);
                }

                // fuseMode may be null, since the request parameter is optional, and is passed on
                // to writeRecord as is.
                IntegrationMsg msg = EntityMessageHelper.writeRecord(fuseMode, entityMap, extActionValues, templateQuery, entityService);
                if (msg.success()) {
                    response.put("entityCode", msg.getRecordCode());
                    String warnMessage = EntityMessageHelper.getWarnMessage(msg);
                    if (!StringHelper.isBlank(warnMessage)) {
                        response.setMessage(warnMessage);
                    }
                } else {
                    response.setErrorMessage(EntityMessageHelper.getRefuseMessage(msg));
                }
            } catch (Exception e) {
                logger.error("Exception occurred while saving entity.Error messge:", e.getMessage());
                e.printStackTrace();
                response.setErrorMessage(e.getMessage());
            }
        }
        // The source is tagged with the config type's name, or an empty string when getApiTmpl
        // found none.
        response.setSource(type == null ? "" : type.toString(), sourceId.toString());
        return response;
    }


    private static boolean checkActionList(List<ActionConfig> actionConfigs) {
        // Returns false whether or not the list is empty.
        if (actionConfigs.isEmpty()) {
            return false;
        }
        return false;
    }


    /**
     * @param addTmplId 实体新增的模板ID
     * @param composite 前端传入的所有字段
     */
    @RequestMapping(path = "mstruc/dtmpl/data", method = RequestMethod.POST)
    public ResponseJSON saveDtmplDataSource(@RequestParam(name = "sourceId") Long sourceId
            , @RequestParam(value = "fuseMode", required = false) Boolean fuseMode
            , @RequestParam(value = "actionId", required = false) Long actionId
            , @RequestParam(value = "addTmplId", required = false) Long addTmplId
            , @RequestParam(value = "mainCode", required = false) String leftCode
            , RequestCriteria composite, ApiUser user) {

        // Splits a jsonEntity array into one save per element like saveMenuSource, but without
        // translateFormData. The raw map is written as the entity, and a null fieldIdEntityMap
        // goes to the core save. Only the last element's response is returned.
        ResponseJSON responseJSON = null;

        Map<String, Object> criteria = composite.getCriteria();
        if (criteria.containsKey("jsonEntity")) {
            Object jsonEntity = criteria.get("jsonEntity");
            JSONArray jsonArray = JSONObject.parseArray(jsonEntity.toString());
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject groupJson = jsonArray.getJSONObject(i);

                Map<String, Object> saveMenuSourceMap = new HashMap<>();
                groupJson.keySet().forEach(key -> {
                    Object v = groupJson.get(key);
                    saveMenuSourceMap.put(key, v);
                });
                responseJSON = saveDtmplDataSource(sourceId, fuseMode, actionId, addTmplId, leftCode, null, saveMenuSourceMap, user);

            }
        } else {
            responseJSON = saveDtmplDataSource(sourceId, fuseMode, actionId, addTmplId, leftCode, null, criteria, user);
        }


        return responseJSON;
    }

    @RequestMapping(path = "mstruc/data", method = RequestMethod.POST)
    public ResponseJSON saveMstrucDataSource(@RequestParam(name = "sourceId") String model, RequestCriteria composite, ApiUser user) {
        JSONObjectResponse response = new JSONObjectResponse();
        // The model string is checked for API access before the work is delegated to
        // V3MstrucCurdService.
        if (!userTmplConfigCache.isApiEnabledFor(model, user)) {
            response.setErrorMessage("权限不足");
            return response;
        }
        return V3MstrucCurdService.saveMstrucDataSource(model, composite, user);
    }


    /**
     * view detail interface
     */
    @RequestMapping(path = "dtmpl/data", method = RequestMethod.GET)
    public ResponseJSON detailSource(@RequestParam(name = "sourceId") Long sourceId, @RequestParam String code, Long versionId, ApiUser user) {
        // Editable detail with no mstruc title and no file body; a configured action may run
        // first.
        return queryDetailWithAction(sourceId, code, versionId, user, false, false, false);
    }

    /**
     * view detail interface
     */
    @RequestMapping(path = "mstruc/dtmpl/data", method = RequestMethod.GET)
    public ResponseJSON mstrucDetailSource(@RequestParam(name = "sourceId") Long sourceId, @RequestParam String code, boolean withFileBody, Long versionId, ApiUser user) {
        // Editable detail with mstruc titles, optionally including file bodies.
        return queryDetailWithAction(sourceId, code, versionId, user, false, true, withFileBody);
    }


    /**
     * view detail interface
     */
    @RequestMapping(path = "mstruc/dtmpl/datas", method = RequestMethod.GET)
    public ResponseJSON mstrucDetailSources(@RequestParam(name = "sourceId") Long sourceId, @RequestParam String[] codes, boolean withFileBody, Long versionId, ApiUser user) {
        // Strips '[' and ']' from each code, so "[A1]" becomes "A1"; null entries stay null. Each
        // code then goes through queryDetailWithAction, which can run the source's action once per
        // code. The entity JSON of each response is collected, and versionId applies to every code
        // alike.
        JSONObjectResponse response = new JSONObjectResponse();
        if (codes == null) {
            response.setErrorMessage("The params codes is null");
            return response;
        }
        String[] newCodes = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] != null) {
                newCodes[i] = codes[i].replace("[", "");
                newCodes[i] = newCodes[i].replace("]", "");
            }
        }
        List<Object> entities = new ArrayList<>();
        ResponseJSON jsonObjectResponse = null;
        for (String c : newCodes) {
            jsonObjectResponse = queryDetailWithAction(sourceId, c, versionId, user, false, true, withFileBody);
            if (jsonObjectResponse != null && ((JSONObjectResponse) jsonObjectResponse).getJsonObject() != null) {
                entities.add(((JSONObjectResponse) jsonObjectResponse).getJsonObject().getJSONObject("entity"));
            }
        }
        response.putObj("entities", entities);
        return response;
    }


    /**
     * view detail interface
     */
    @RequestMapping(path = "view-dtmpl/data", method = RequestMethod.GET)
    public ResponseJSON viewDetailSource(@RequestParam(name = "sourceId") Long sourceId, @RequestParam String code, Long versionId, ApiUser user) {
        // Read-only detail: queryDetailByConfigId uses the detail config by id instead of the
        // per-code config.
        return queryDetailWithAction(sourceId, code, versionId, user, true, false, false);
    }


    /**
     * view detail interface
     */
    @RequestMapping(path = "mstruc/view-dtmpl/data", method = RequestMethod.GET)
    public ResponseJSON mstrucViewDetailSource(@RequestParam(name = "sourceId") Long sourceId, @RequestParam String code, boolean withFileBody, Long versionId, ApiUser user) {
        // Read-only detail with mstruc titles, optionally including file bodies.
        return queryDetailWithAction(sourceId, code, versionId, user, true, true, withFileBody);
    }

    /**
     * If the source has an action config, that action runs on the single code with no write values
     * before the read, and its result is discarded. The returned detail therefore reflects
     * anything the action wrote.
     */
    private ResponseJSON queryDetailWithAction(Long gtmplId, String code, Long versionId, ApiUser user, boolean readyOnly, boolean needTitle, boolean setFileBody) {
        ActionConfig actionConfig = userTmplConfigCache.getApiActionConfig(gtmplId, user);
        if (actionConfig != null) {
            runAction(actionConfig.getId(), null, new String[]{code}, user);
        }

        return queryDetailByConfigId(code, versionId, user, gtmplId, readyOnly, needTitle, setFileBody);

    }

    /**
     * 实体详情版本历史(dtmpl)
     */
    @RequestMapping(path = "dtmpl/data/versions", method = RequestMethod.GET)
    public ResponseJSON entityHistory(@RequestParam(name = "sourceId") Long sourceId, @RequestParam(name = "code") String entityCode, Integer pageNo, ApiUser user) {
        // Uses the per-code dtmpl config only to get the module name for the version lookup.
        DtmplConfig dtmplConfig = DtmplConfigCache.getConfig(userTmplConfigCache, sourceId, entityCode, user);
        String moduleName = dtmplConfig.getModuleName();
        return queryVersionList(entityCode, pageNo, user, moduleName);
    }


    /**
     * Lists versions with a fixed page size of 100 for the given page number, which may be null,
     * and builds them into the response list.
     */
    private ResponseJSON queryVersionList(String code, Integer pageNo, ApiUser user, String moduleName) {
        JSONObjectResponse response = new JSONObjectResponse();
        NamedQuery namedQuery = new NamedQuery(moduleName, code, user.getUserInfo().getCode());
        List<EntityVersionItem> history = entityService.listVersions(namedQuery, pageNo, 100);
        response.putObj("versions", entityDetailBuilder.buildVersionList(history, null));
        return response;
    }


    @RequestMapping(path = "field-group/data/selected", method = RequestMethod.GET)
    public ResponseJSON loadSelectedEntities(@RequestParam(name = "sourceId") Long fieldGroupId, @RequestParam String[] codes, ApiUser user) {
        // The field group config is looked up by id alone, without the user. The codes, with any
        // empty string removed, are fetched from the group's point module, with the group title
        // set as second. The built entity map becomes the whole response JSON.
        JSONObjectResponse response = new JSONObjectResponse();
        FieldGroupConfig config = userTmplConfigCache.getFieldGroupConfig(fieldGroupId);
        if (config == null) {
            response.setErrorMessage("没有找到模板");
            return response;
        }
        Set<String> codeSet = ControllerUtils.toSet(codes);
        codeSet.remove("");
        Map<Long, String> fieldIdMap = new HashMap<>();
        // Maps each field id to its mstruc id; hidden fields go in after visible ones, so a hidden
        // field overwrites a shared id.
        for (FieldConfig config2 : config.getFields()) {
            fieldIdMap.put(config2.getId(), config2.getMstrucId());
        }
        for (FieldConfig config3 : config.getHiddenFieldConfigs()) {
            fieldIdMap.put(config3.getId(), config3.getMstrucId());
        }
        MStrucFieldGroupVO mStrucFieldGroup = userTmplConfigCache.getStrucFieldGroup(fieldGroupId);
        PagedQuery query = new PagedQuery(mStrucFieldGroup.getPointModuleName(), user.getUserInfo().getCode());
        query.setSecond(mStrucFieldGroup.getTitle());
        query.setFieldNames(codeSet);
        Map<String, Entity> mstrucIdEntityMap = entityService.discoverEntityMap(query);

        response.setJsonObject(entityDetailBuilder.buildEntityMap(mStrucFieldGroup.getPointModuleName(), mstrucIdEntityMap, fieldIdMap, false));
        return response;
    }

    @RequestMapping(path = "menu/stat/recalc", method = RequestMethod.POST)
    public ResponseJSON recalc(@RequestParam(name = "sourceId") Long menuId, RequestCriteria composite, ApiUser user) {
        // Rebuilds the whole statistic through the stat generator's write for the junction built
        // from the request criteria. A missing config gives a response carrying only the source.
        JSONObjectResponse response = new JSONObjectResponse();
        StatViewConfig statViewConfig = userTmplConfigCache.getApiStatViewConfig(menuId, user);

        if (statViewConfig != null) {
            try {

                ProConJunction junction = buildStatJunction(composite, user, statViewConfig);

                EntityContext context = DateFormatter.moduleEntityContext(statViewConfig.getModuleName());
                StatGeneratorMsg msg = CarbonPanel.getStatGenerator().write(context, junction);
                if (!msg.success()) {
                    String message = msg.getDescribe();
                    // Failure text is the describe text followed by each refuse message after a
                    // ';', so describe "D" with refusals R1 and R2 gives "D;R1;R2".
                    for (IntegrationMsg integrationMsg : (Collection<IntegrationMsg>) (Collection) msg.getRefuse()) {
                        message += ";";
                        message += EntityMessageHelper.getRefuseMessage(integrationMsg);
                    }
                    response.setErrorMessage(message);
                }
            } catch (Exception e) {
                response.setErrorMessage(e.getMessage());
                logger.error("Error occurred in statistics.Error message:", e.getMessage());
                e.printStackTrace();
            }
        }
        response.setSource("menu", menuId.toString());
        return response;
    }


    @RequestMapping(path = "stat/increcalc", method = RequestMethod.POST)
    public ResponseJSON doIncrementalStatistics(@RequestParam(name = "sourceId") Long sourceId, RequestCriteria composite, ApiUser user) {
        // Works like recalc but calls merge through the public helper and tags the source as
        // "source".
        JSONObjectResponse response = new JSONObjectResponse();

        StatViewConfig config = userTmplConfigCache.getApiStatViewConfig(sourceId, user);
        if (config != null) {
            try {
                ProConJunction junction = buildStatJunction(composite, user, config);

                StatGeneratorMsg msg = doIncrementalStatistics(config.getModuleName(), user.getUserInfo().getCode(), junction);
                if (!msg.success()) {
                    String message = msg.getDescribe();
                    for (IntegrationMsg integrationMsg : (Collection<IntegrationMsg>) (Collection) msg.getRefuse()) {
                        message += ";";
                        message += EntityMessageHelper.getRefuseMessage(integrationMsg);
                    }
                    response.setErrorMessage(message);
                }
            } catch (Exception e) {
                response.setErrorMessage(e.getMessage());
                logger.error("统计数据时发生错误", e);
            }
        }
        response.setSource("source", sourceId.toString());
        return response;
    }

    /**
     * Keeps only criteria whose keys parse as longs, with values turned into strings. A fresh
     * StatViewQuery for the config turns them into the junction.
     */
    private static ProConJunction buildStatJunction(RequestCriteria criteria, ApiUser user, StatViewConfig config) {
        Map<String, Object> rawCriteria = criteria.getCriteria();
        Map<Long, String> requestCriteriaMap = new HashMap<>();
        rawCriteria.forEach((k, v) -> {
            try {
                // Non-numeric keys are skipped silently; only NumberFormatException is caught
                // here.
                requestCriteriaMap.put(Long.parseLong(k), v.toString());
            } catch (NumberFormatException e) {
            }
        });

        StatViewQuery query = new StatViewQuery(user.getUserInfo().getCode(), config);
        return query.buildJunction(requestCriteriaMap);
    }


    /**
     * Merges the junction into the statistic of the module's entity context, the incremental
     * counterpart of write in recalc.
     */
    public StatGeneratorMsg doIncrementalStatistics(String moduleName, String userCode, ProConJunction junction) {
        EntityContext context = DateFormatter.moduleEntityContext(moduleName);
        return CarbonPanel.getStatGenerator().merge(context, junction);
    }


}

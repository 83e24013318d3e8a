/*
 * Serves configured API services. It matches a request to its config, builds entity queries,
 * caches multi-page queries and writes a record from posted JSON. match builds the
 * KaruiServMatcher that createQuery, querySingle and executeUpdate read. prepareMultiQuery stores
 * a query in the caller's pool and returns its uid; queryPage later uses that uid to fetch pages.
 * executeUpdate turns the posted JSON into a flat map with RelationEntityJsonConverter, writes it
 * through ModuleEntityService and answers with the new code or the converted record.
 */
package com.renvavex.hydrocarbon.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.hydrocarbon.ActionDataMapper;
import com.renvavex.hydrocarbon.bond.entity.query.NamedQuery;
import com.renvavex.hydrocarbon.bond.entity.query.TemplateQuery;
import com.renvavex.hydrocarbon.bond.entity.service.ModuleEntityService;
import com.renvavex.hydrocarbon.metadata.ApiTmplConfigProvider;
import com.renvavex.hydrocarbon.query.EntityKsQuery;
import com.renvavex.hydrocarbon.query.JsonEntityQuery;
import com.renvavex.hydrocarbon.query.KaruiServEntityQuery;
import com.renvavex.hydrocarbon.query.KsQueryCache;
import com.renvavex.hydrocarbon.query.QueryPools;
import com.renvavex.hydrocarbon.query.RecordEntityQuery;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.service.EntityConverter;
import com.renvavex.hydrocarbon.service.KaruiServExecService;
import com.renvavex.hydrocarbon.tmpl.dto.config.ActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.KaruiServConfig;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.KaruiServMatcher;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.util.AntPathMatcher;

@Service
public class KaruiServExecServiceImpl implements KaruiServExecService {

  @Resource
  ApplicationContext appContext;

  private AntPathMatcher pathMatcher = new AntPathMatcher();
  @Resource
  ModuleEntityService entityService;

  @Resource
  ApiTmplConfigProvider tJsonService;

  @Override
  public final KaruiServMatcher match(String method, Map<String, String> parameters, String path, ApiUser apiUser) {
    // Returns null when no config matches the method, path and user.
    KaruiServConfig karuiServ = tJsonService.getApiKaruiServConfig(method, path, apiUser);
    KaruiServMatcher matcher = null;
    if (karuiServ != null) {
      // The configured path is appended to the request path, and the combined string is passed as
      // the first argument to extractUriTemplateVariables.
      path += karuiServ.getPath();
      matcher = new KaruiServMatcher();
      matcher.setKaruiServ(karuiServ);
      matcher.setPathVariableMap(pathMatcher.extractUriTemplateVariables(path, method));
      matcher.setParameters(parameters);
      return matcher;
    }
    return matcher;
  }

  @Override
  public final String prepareMultiQuery(KaruiServMatcher matcher, Integer queryMode, ApiUser apiUser) {
    JsonEntityQuery query = createQuery(matcher, queryMode, apiUser);
    // Each user has a separate query pool, so a uid can only be used later by the same user in
    // queryPage.
    KsQueryCache cache = QueryPools.getKsEntityQueryPool(apiUser);
    cache.put(query);
    return query.getUid();
  }

  private JsonEntityQuery createQuery(KaruiServMatcher matcher, Integer queryMode, ApiUser apiUser) {
    KaruiServConfig karuiServ = matcher.getKaruiServ();
    KaruiServEntityQuery query = null;
    String type = karuiServ.getType();

    // Only the two query service types build a query; any other type gives null.
    if (!("multi-query".equals(type) || "single-query".equals(type))) {
      return null;
    }
    // Null becomes 1 and anything above 2 becomes 2. Mode 1 builds a RecordEntityQuery, and every
    // other value, including 0 or negative numbers, builds an EntityKsQuery; for example, 5
    // becomes 2.
    if (queryMode == null) {
      queryMode = 1;
    } else if (queryMode > 2) {
      queryMode = 2;
    }
    if (queryMode == 1) {
      query = new RecordEntityQuery(apiUser.getUserInfo().getCode(), matcher);
      // Each query must be initialized with the application context before it is used or cached.
      query.initialize(appContext);
    } else {
      query = new EntityKsQuery(apiUser.getUserInfo().getCode(), matcher);
      query.initialize(appContext);
    }

    return query;
  }

  @Override
  public final JSONObject querySingle(KaruiServMatcher matcher, Integer queryMode, ApiUser apiUser) {
    // This query is built for a single call and is not put into the pool.
    JsonEntityQuery query = createQuery(matcher, queryMode, apiUser);
    return query.toJsonObject();
  }

  @Override
  public final JSONObject executeUpdate(KaruiServMatcher matcher, ApiUser apiUser) {
    KaruiServConfig karuiServ = matcher.getKaruiServ();
    String type = karuiServ.getType();
    // Only single-update services write; other types return null.
    if (!"single-update".equals(type)) {
      return null;
    }
    String defaultModuleName = karuiServ.getModuleName();
    TemplateQuery templateQuery = new TemplateQuery(defaultModuleName, apiUser.getUserInfo().getCode());
    EntityConverter entityConverter = new RelationEntityJsonConverter(karuiServ.getRequestPostMeta(), karuiServ.getDtmplConfig().getGroups());

    // The posted entity arrives as the jsonEntity parameter and becomes a map keyed by structural
    // titles.
    Map<String, Object> recordParams = entityConverter.parseToMap(matcher.getParameters().get("jsonEntity"));
    ActionConfig action = karuiServ.getAction();
    if (action != null) {
      // Defaults from the action are applied after parsing, so they work on the already-mapped
      // keys.
      ActionDataMapper.applyDefaults(recordParams, action);
    }
    JSONObject result = new JSONObject();
    IntegrationMsg implementWriteMsg = EntityMessageHelper.writeRecord(false, recordParams, null, templateQuery, entityService);
    String recordCode = implementWriteMsg.getRecordCode();
    boolean ok = implementWriteMsg.success();
    if (ok) {
      // Without response meta, only the new record code is returned. Otherwise the saved record is
      // reloaded by module and code and converted with the same converter.
      if (karuiServ.getResponseMeta() == null) {
        result = new JSONObject();
        result.put("code", recordCode);
      } else {
        NamedQuery namedQuery = new NamedQuery(templateQuery.getModuleName(), recordCode, templateQuery.getUserCode());
        RecordEntity entity = entityService.discoverEntity(namedQuery);
        result = entityConverter.toJsonObject(entity);
      }
    } else {
      // On failure the reply carries the record code along with the refusal message.
      result = new JSONObject();
      result.put("code", recordCode);
      result.put("errorMsg", EntityMessageHelper.getRefuseMessage(implementWriteMsg));
    }

    return result;
  }

  @Override
  public final JSONObject queryPage(String queryKey, Integer pageNo, Integer pageSize, ApiUser apiUser) {
    KsQueryCache cache = QueryPools.getKsEntityQueryPool(apiUser);
    JsonEntityQuery query = (JsonEntityQuery) cache.get(queryKey);
    JSONObject result = new JSONObject();
    if (query != null) {
      // A page size set here stays on the cached query for later pages.
      if (pageSize != null) {
        query.setPageSize(pageSize);
      }
      // isEndList takes its value from query.isFieldVisible(pageNo).
      result.put("isEndList", query.isFieldVisible(pageNo));
      result.put("entities", query.toJsonArray(pageNo));
      putPageInfo(result, query);
    } else {
      result.put("error", "unknown queryKey");
    }

    return result;
  }

  private static void putPageInfo(JSONObject object, JsonEntityQuery query) {
    JSONObject pageInfo = new JSONObject();
    pageInfo.put("pageSize", query.getPageInfo().getPageSize());
    pageInfo.put("pageNo", query.getPageInfo().getPageNo());
    // Reports the query's page count as the last page number.
    pageInfo.put("virtualEndPageNo", query.getPageCount());
    object.put("pageInfo", pageInfo);
  }

}

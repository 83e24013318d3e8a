/*
 * Turns web requests for one module's data into ModuleEntityService calls and builds JSON
 * responses. Every public method creates a JSONObjectResponse and resolves the service bean
 * through entityService. Any exception inside its try block is logged and returned as the
 * response's error message. Saving flattens the request into a title-keyed map and decodes posted
 * files into BytesInfoVO. Listing builds a PagedQuery whose filter comes from criteriaApplier,
 * reads one page and converts each entity field by field, and removing passes the codes to
 * deleteEntities.
 */
package com.renvavex.hydrocarbon.controller.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carbonmodel.constant.generator.FilterCondition;
import com.renvavex.carbonmodel.constant.generator.RecordEntityAdapter;
import com.renvavex.hydrocarbon.bond.criterion.field.ConditionRule;
import com.renvavex.hydrocarbon.bond.criterion.operator.CriterionRegistry;
import com.renvavex.hydrocarbon.bond.dto.JsonEntityFile;
import com.renvavex.hydrocarbon.bond.dto.PageInfo;
import com.renvavex.hydrocarbon.bond.entity.RelationEntityList;
import com.renvavex.hydrocarbon.bond.entity.RelationEntityView;
import com.renvavex.hydrocarbon.bond.entity.query.PagedQuery;
import com.renvavex.hydrocarbon.bond.entity.query.TemplateQuery;
import com.renvavex.hydrocarbon.bond.entity.service.ModuleEntityService;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.metadata.impl.CachedTmplConfigService;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.service.impl.EntityMessageHelper;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;
import com.renvavex.hydrocarbon.web.dto.QueryParams;
import com.renvavex.hydrocarbon.web.resolver.RequestCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saving, listing and removing the entities of a module by its name (mstruc/data), without a
 * template: fields are named by their titles. The callers check the user's right to the module.
 */
public final class V3MstrucCurdService {

    private static final Logger logger = LoggerFactory.getLogger(V3MstrucCurdService.class);

    /**
     * Criteria keys have the form [c_]field[_operator]; without an operator the field must equal
     * the value.
     */
    private static final String CRITERIA_PREFIX = "c_";

    /**
     * One registry, shared by every request, maps each parsed FilterCondition to the ConditionRule
     * that applies it.
     */
    private static final CriterionRegistry criterionRegistry = new CriterionRegistry();

    private V3MstrucCurdService() {
    }

    /** The entity service, once the program's template service has made the program ready (its model and tables). */
    private static ModuleEntityService entityService() {
        // The returned instance is discarded; the call is made only for its effect before the bean
        // is looked up.
        CachedTmplConfigService.getInstance();
        return SpringContextUtil.getBean(ModuleEntityService.class);
    }

    /**
     * Saves one entity of the module. The fields are the request parameters, or, when the request
     * carries "jsonEntity", the fields of that JSON object; "唯一编码" names the entity to update.
     * The response carries "entityCode".
     */
    public static ResponseJSON saveMstrucDataSource(String model, RequestCriteria composite, ApiUser user) {
        JSONObjectResponse response = new JSONObjectResponse();
        // A null composite is treated like a request with no criteria.
        Map<String, Object> criteria = composite == null ? null : composite.getCriteria();
        if (StringHelper.isBlank(model) || criteria == null) {
            response.setErrorMessage("没有提交数据");
            return response;
        }
        Map<String, Object> entityMap = new HashMap<>();
        Object jsonEntity = criteria.get("jsonEntity");
        if (jsonEntity != null) {
            // The JSON text replaces all other request parameters. This parse and the file
            // conversion below run before the try block, so malformed JSON throws to the caller
            // instead of becoming an error message.
            entityMap.putAll(JSONObject.parseObject(jsonEntity.toString()));
        } else {
            entityMap.putAll(criteria);
            // sourceId is removed only in this branch, so it never reaches writeRecord as a field
            // value.
            entityMap.remove("sourceId");
        }
        // a file is posted as the JsonEntityFile the list gives (its body in hex, HttpMetadataClient)
        entityMap.replaceAll((title, value) -> value instanceof String && ((String) value).contains("\"contentType\":\"file\"")
                ? toBytesInfo(JSONObject.parseObject((String) value, JsonEntityFile.class)) : value);
        try {
            TemplateQuery templateQuery = new TemplateQuery(model, user.getUserInfo().getCode());
            IntegrationMsg msg = EntityMessageHelper.writeRecord(false, entityMap, null, templateQuery, entityService());
            // The result message decides the response: success gives the code and any warning,
            // otherwise the refusal message becomes the error.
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
            logger.error("Failed to save entity of {}.", model, e);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

    private static BytesInfoVO toBytesInfo(JsonEntityFile file) {
        byte[] body = BaseTypeTransformUtil.hexStringToBytes(file.getBody());
        // The size passed is the byte count over 1000 as a double, so a 2500-byte body gives 2.5,
        // and every file gets a fresh UID.
        return new BytesInfoVO(null, UidManager.getStringUID(), file.getFileName(), file.getSuffix(), body.length / 1000d, body);
    }

    /**
     * One page of the entities of the module queryParams.sourceId that meet the request criteria.
     * Each entity is a JSON object of its field values keyed by field title, with "唯一编码". The
     * response carries "entities", "entityCodes", "touchEnd" and "pageInfo".
     */
    public static ResponseJSON getMstrucEntityList(QueryParams queryParams, ApiUser user) {
        JSONObjectResponse response = new JSONObjectResponse();
        String model = queryParams.getSourceId();
        // A missing PageInfo falls back to a default one, whose page number and size then drive
        // the query.
        PageInfo pageInfo = queryParams.getPageInfo() == null ? new PageInfo() : queryParams.getPageInfo();
        try {
            PagedQuery pagedQuery = new PagedQuery(model, user.getUserInfo().getCode());
            pagedQuery.setPageInfo(pageInfo);
            // The request criteria are parsed here into a filter that the PagedQuery carries into
            // queryEntities.
            pagedQuery.setConditionApplier(criteriaApplier(queryParams.getRequrestCriteriaMap()));
            SortPageQuery<Entity> query = entityService().queryEntities(pagedQuery);
            // The page size is set on the returned query before visitEntity reads the requested
            // page.
            query.setPageSize(pageInfo.getPageSize());
            List<Entity> entities = query.visitEntity(pageInfo.getPageNo());
            // Every entity in the page is written with the same module field list, looked up once.
            Collection<MStrucFieldVO> fields = MetaCache.getDefaultInstance().getFieldsByModule(model);
            JSONArray jsonEntities = new JSONArray();
            List<String> codes = new ArrayList<>();
            if (entities != null) {
                for (Entity entity : entities) {
                    RecordEntityAdapter adapter = new RecordEntityAdapter(model, entity);
                    JSONObject jsonEntity = new JSONObject();
                    // The unique code goes under 唯一编码, the same key the save path uses to name the
                    // entity to update.
                    jsonEntity.put("唯一编码", adapter.getUniqueCode());
                    if (fields != null) {
                        for (MStrucFieldVO field : fields) {
                            // a field of the module is named by its title, one of a related structure by "relation.title"
                            // and valued by the related records' values, read as the detail reads them
                            MStrucFieldGroupVO relation = MetaCache.getDefaultInstance().getRelationGroupOfField(field.getId());
                            if (relation == null) {
                                jsonEntity.put(field.getName(), adapter.getFormattedValue(field.getId(), false));
                            } else {
                                // A relation field's value is a list with one formatted value per
                                // related record, in getSortedItems order, or null when that gives
                                // null.
                                List<RelationEntityView> related = new RelationEntityList(entity.getRelationEntities(relation.getTitle())).getSortedItems();
                                jsonEntity.put(field.getName(), related == null ? null
                                        : related.stream().map(r -> r.getFormattedValue(field.getId(), false)).collect(Collectors.toList()));
                            }
                        }
                    }
                    jsonEntities.add(jsonEntity);
                    codes.add(adapter.getUniqueCode());
                }
            }
            response.putObj("entities", jsonEntities);
            response.putObj("entityCodes", codes);
            // touchEnd is true when the page after this one holds no data; with pageNo 3 and an
            // empty page 4 it is true.
            response.put("touchEnd", !query.hasData(pageInfo.getPageNo() + 1));
            // The request's queryKey is echoed back unchanged.
            response.put("queryKey", queryParams.getQueryKey());
            ControllerUtils.putPageInfo(response, pageInfo, query.getCurrentEndCachePage());
        } catch (Exception e) {
            logger.error("Failed to query entities of {}.", model, e);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

    /**
     * Removes the entities of the module with the given codes.
     */
    public static ResponseJSON removeMstrucData(String model, String[] codes, ApiUser user) {
        JSONObjectResponse response = new JSONObjectResponse();
        // A null or empty code array is refused before any service call.
        if (codes == null || codes.length == 0) {
            response.setErrorMessage("没有指定要删除的数据");
            return response;
        }
        try {
            PagedQuery pagedQuery = new PagedQuery(model, user.getUserInfo().getCode());
            // The codes travel in the query through setFieldNames, after ControllerUtils.toSet.
            pagedQuery.setFieldNames(ControllerUtils.toSet(codes));
            entityService().deleteEntities(pagedQuery);
        } catch (Exception e) {
            logger.error("Failed to delete entities of {}.", model, e);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

    private static Consumer<EntityProConJunctionFactory> criteriaApplier(Map<String, String> criteriaMap) {
        List<FilterCondition> conditions = new ArrayList<>();
        if (criteriaMap != null) {
            criteriaMap.forEach((key, value) -> {
                // The c_ prefix is optional; keys without it are parsed the same way.
                String name = key.startsWith(CRITERIA_PREFIX) ? key.substring(CRITERIA_PREFIX.length()) : key;
                // The last underscore splits field from operator, so c_birth_date_gt gives field
                // birth_date and operator gt. A key with no underscore, or with one only at the
                // start, is an equality test on the whole name, and a trailing underscore gives an
                // empty operator.
                int split = name.lastIndexOf('_');
                if (split > 0) {
                    conditions.add(new FilterCondition(name.substring(0, split), name.substring(split + 1), value));
                } else {
                    conditions.add(new FilterCondition(name, value));
                }
            });
        }
        // The keys are parsed once here; the returned consumer applies the same conditions each
        // time it runs.
        return cjf -> {
            for (FilterCondition condition : conditions) {
                ConditionRule rule = criterionRegistry.findHandler(condition);
                // A condition with no matching rule is skipped silently, so an unknown operator
                // widens the result instead of failing.
                if (rule != null) {
                    rule.apply(cjf, condition);
                }
            }
        };
    }
}

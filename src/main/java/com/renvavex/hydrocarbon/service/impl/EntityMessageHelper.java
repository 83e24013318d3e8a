/*
 * Saves records through ModuleEntityService and reads warning and refusal text from the results.
 * writeRecord and writeRecords first run each record map through fillFromWriteContext, which calls
 * fillContextFlags. They then choose graph or tree save, or batch or plain save, from a Boolean
 * flag. fillContextFlags adds a relation entry taken from the user's context data for each
 * write-type context module of the record's module. The message getters log the full text and
 * return only the content text.
 */
package com.renvavex.hydrocarbon.service.impl;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.hydrocarbon.bond.entity.query.TemplateQuery;
import com.renvavex.hydrocarbon.bond.entity.service.ModuleEntityService;
import com.renvavex.hydrocarbon.metadata.impl.MetadataManager;
import com.renvavex.hydrocarbon.security.user.UserInfo;
import com.renvavex.hydrocarbon.security.user.UserInfoCache;
import com.renvavex.hydrocarbon.tmpl.dto.config.ContextModuleConfig;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityMessageHelper {
    /**
     * 日志对象
     */
    private static Logger logger = LoggerFactory.getLogger(EntityMessageHelper.class);

    /**
     * 从传入的数据源保存数据
     */
    public static IntegrationMsg writeRecord(
            Boolean isGraphSave,
            Map<String, Object> entityMap,
            Map<String, Map<String, Object>> vobjectsMap,
            TemplateQuery templateQuery,
            ModuleEntityService entityService) {
        // Context flags are added before saving so that the service sees the injected relation
        // entries as part of the record.
        fillFromWriteContext(entityMap, templateQuery);
        IntegrationMsg result;
        // Boolean.TRUE.equals treats a null flag as false, so null selects the tree save.
        if (Boolean.TRUE.equals(isGraphSave)) {
            result = entityService.saveEntityGraph(templateQuery, entityMap, vobjectsMap);
        } else {
            result = entityService.saveEntityTree(templateQuery, entityMap, vobjectsMap);
        }
        return result;
    }

    public static IntegrationMsg writeRecords(
            Boolean useBatch,
            List<Map<String, Object>> entityMap,
            TemplateQuery templateQuery,
            ModuleEntityService entityService) {
        IntegrationMsg result;
        // An empty list returns null without calling the service; callers have to handle a null
        // result.
        if (entityMap.isEmpty()) {
            return null;
        }
        // Every record receives context flags.
        for (Map<String, Object> record : entityMap) {
            fillFromWriteContext(record, templateQuery);
        }
        if (Boolean.TRUE.equals(useBatch)) {
            result = entityService.batchSaveEntities(templateQuery, entityMap);
        } else {
            result = entityService.saveEntities(templateQuery, entityMap);
        }
        return result;
    }

    /**
     * Does nothing when the user is not cached or the module has no context configs. For a group
     * titled "G", it writes "G.$$flag$$", "G[1].$$relation$$" (the first relation type) and
     * "G[1].唯一编码" (a source code). This happens only when the flag key is absent and the user's
     * context set is non-empty with no "all" entry. Because an existing flag key blocks the fill,
     * a caller that already set the flag keeps its own values.
     */
    public static void fillContextFlags(Map<String, Object> entityMap, String module, String userId) {
        Collection<ContextModuleConfig> contextModuleConfigs = MetadataManager.INSTANCE.getContextModules(module);
        UserInfo user;
        if ((user = UserInfoCache.getUser(userId)) != null) {
            if (contextModuleConfigs != null && !contextModuleConfigs.isEmpty()) {
                for (ContextModuleConfig contextModuleConfig : contextModuleConfigs) {

                    // Only configs whose operation type contains the character "写" add entries;
                    // all others are skipped.
                    if (contextModuleConfig.getOpType().contains("写")) {
                        Set<?> contextData = user.getContextSource(contextModuleConfig.getSourceModuleName());
                        String fieldGroupName = contextModuleConfig.getRaCriteriaTmpl().getFieldGroup().getTitle();
                        String flagKey = fieldGroupName + ".$$flag$$";
                        if (!entityMap.containsKey(flagKey)
                                && contextData != null && !contextData.isEmpty()
                                && !contextData.contains("all")) {
                            // The set's iteration order decides which code is used when there are
                            // several; the element is cast to String.
                            String sourceCode = (String) contextData.iterator().next();
                            entityMap.put(flagKey, Boolean.TRUE);
                            entityMap.put(fieldGroupName + "[1].$$relation$$", contextModuleConfig.getRaCriteriaTmpl().getRelationTypes().get(0));
                            entityMap.put(fieldGroupName + "[1].唯一编码", sourceCode);
                        }
                    }
                }
            }
        }
    }

    private static void fillFromWriteContext(Map<String, Object> entityMap,
                                             TemplateQuery templateQuery) {

        fillContextFlags(entityMap, templateQuery.getModuleName(), templateQuery.getUserCode());
    }


    /**
     * Logs the full warning string only at debug level, and the caller gets the content string.
     */
    public static String getWarnMessage(IntegrationMsg integrationMsg) {
        if (logger.isDebugEnabled()) {
            logger.debug(integrationMsg.getWarnMsgStr());
        }
        return integrationMsg.getWarnMsgContentStr();
    }

    /**
     * Logs the full refusal string at info level and returns the content string.
     */
    public static String getRefuseMessage(IntegrationMsg integrationMsg) {
        if (logger.isInfoEnabled()) {
            logger.info(integrationMsg.getRefuseMsgStr());
        }
        return integrationMsg.getRefuseMsgContentStr();
    }

}

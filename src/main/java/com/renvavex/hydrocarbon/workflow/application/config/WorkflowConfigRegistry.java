/*
 * Keeps one WorkflowConfigLookup per program code in a static map. register turns a map of
 * workflow models into new WorkflowConfig records and persists them in one integrate call to
 * hkuae10706. It then gives the resulting map, keyed by workflow id, to the lookup for that key,
 * creating the lookup on first use. current resolves the lookup for the program code that
 * MetadataFacade reports at call time. It yields null when register was never called for that
 * code.
 */
package com.renvavex.hydrocarbon.workflow.application.config;

import com.alibaba.fastjson.JSON;
import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carbonmodel.adapter.WorkflowConfigCache;
import com.renvavex.hydrocarbon.tmpl.dto.workflow.WorkflowModel;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowConfig;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 工作流定义的注册
 */
public final class WorkflowConfigRegistry {

    /**
     * Keyed by program code. Entries are never removed, so repeated register calls for one key
     * reuse the same lookup.
     */
    private static Map<Long, WorkflowConfigLookup> registry = new HashMap();

    /**
     * To generation workflow configuration data set.
     *
     * @param collection workflow models to convert and persist.
     * @return key:workflow id;value:WorkflowConfig.
     */
    private static Map<Long, WorkflowConfig> buildConfigs(Map<Long, WorkflowModel> collection) {
        Map<Long, WorkflowConfig> result = new HashMap();
        if (collection != null) {
            WorkflowConfig config;
            for (WorkflowModel graph : collection.values()) {
                config = new WorkflowConfig();
                // A fresh UID is drawn on every build, so registering the same model again creates
                // a record with a new id.
                config.setId(UidManager.getLongUID());
                config.setFbsj发布时间(graph.getDeploymenTime());
                config.setLc流程ID(graph.getId());
                config.setMc名称(graph.getTitle());
                config.setBizPageCode(String.valueOf(graph.getPageId()));
                config.setMbsj模板数据(graph.getJsonContent());
                // The node list is serialised to JSON with fastjson, then passed through
                // PayloadCodec.encodeString before it is stored.
                config.setNodeData(PayloadCodec.encodeString(
                        JSON.toJSONString(graph.getWorkflowNodes())));
                // Keyed by the model's workflow id, not the new config id. Two models with the
                // same workflow id leave only the later one in the map and in the persisted batch.
                result.put(graph.getId(), config);
            }
        }
        Collection<WorkflowConfig> records = result.values();
        // A null or empty model map skips the integrate call and returns an empty map.
        if (records != null && !records.isEmpty()) {
            Collection<IntegrationMsg> msgSet = CarbonPanel.getRecordIntegration(
                    "hkuae10706").integrate(records);
            msgSet.iterator().next().success();
        }
        return result;
    }

    /**
     * 注册工作流定义
     * @param key program code
     * @param records workflow models to register
     * @return always true
     */
    public static boolean register(Long key, Map<Long, WorkflowModel> records) {
        WorkflowConfigLookup target = null;
        if (registry.containsKey(key)) {
            target = registry.get(key);
        }
        // Covers both an absent key and a key mapped to null, so a lookup always exists before the
        // configs are handed over.
        if (target == null) {
            target = new WorkflowConfigCache(key);
            registry.put(key, target);
        }
        // Persistence happens inside buildConfigs, so every register call writes a new batch of
        // records, even for models registered before.
        Map<Long, WorkflowConfig> result = buildConfigs(records);
        ((WorkflowConfigCache) target).setConfigs(result);
        return true;
    }

    public static WorkflowConfigLookup current() {
        // Read on every call rather than captured, so the lookup follows the program code active
        // for the current request.
        Long key = MetadataFacade.getProgramCode();
        return lookup(key);
    }

    private static WorkflowConfigLookup lookup(Long key) {
        return registry.get(key);
    }

}

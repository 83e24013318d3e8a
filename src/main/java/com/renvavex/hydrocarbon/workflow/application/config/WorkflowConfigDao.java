/*
 * Reads and writes workflow configuration records in the hkuae10706 model through CarbonPanel with
 * static calls. fetchConfig loads one record by id with no caching. saveConfigs sends a whole
 * batch in a single integrate call.
 */
package com.renvavex.hydrocarbon.workflow.application.config;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowConfig;

import java.util.Collection;

/**
 * 配置 工作流定义 的数据获取 Dao 层
 */
public final class WorkflowConfigDao{

    public static WorkflowConfig fetchConfig(Long workflowConfigId) {
        WorkflowConfig result = null;
        if (workflowConfigId == null) {
            return result;
        }
        // Every call goes to CarbonPanel again, unlike WorkflowConfigCache.loadConfig, which
        // memoizes per id.
        result = CarbonPanel.getRecordBean("hkuae10706", workflowConfigId.toString(), WorkflowConfig.class);
        return result;
    }

    /**
     * 持久化工作流定义数据集
     *
     * @param configs configurations to persist
     * @return success flag of the first integration message, false for no configs
     */
    public static boolean saveConfigs(Collection<WorkflowConfig> configs) {
        boolean result = false;
        // Null and empty input both return false before CarbonPanel is called.
        if (configs == null || configs.isEmpty()) {
            return result;
        }
        Collection<IntegrationMsg> msgSet = CarbonPanel.getRecordIntegration("hkuae10706").integrate(configs);
        // Only the first message decides the result, and messages for other records in the batch
        // are not checked. If the returned collection is empty, next() throws
        // NoSuchElementException.
        result = msgSet.iterator().next().success();
        return result;
    }

}

/*
 * Finds a workflow configuration by id, either from a preloaded set or by loading it.
 * WorkflowConfigCache implements it, and the registry hands instances out per program code.
 */
package com.renvavex.hydrocarbon.workflow.application.config;

import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowConfig;

/**
 * 工作流定义的查找
 */
public interface WorkflowConfigLookup {

    /**
     * Look up from preload warehouse.
     *
     * @param id to search config.
     * @return Workflow configuration data set.
     */
    WorkflowConfig findPreloaded(Long id);

    WorkflowConfig loadConfig(Long id);

}

/*
 * Looks up workflow configurations for one key from two independent sources. findPreloaded answers
 * only from a map installed through setPreloaded. loadConfig fetches by id from the hkuae10706
 * record model through CarbonPanel and memoizes the result. A config reached through one method is
 * never seen by the other.
 */
package com.renvavex.hydrocarbon.workflow.application.config;

import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作流定义加载缓存
 */
public final class WorkflowConfigCache implements WorkflowConfigLookup {

    private Long id;

    /**
     * Stays null until setPreloaded is called, and findPreloaded returns null until then.
     */
    private Map<Long, WorkflowConfig> preloaded = null;
    /**
     * Stores null results too, so an id with no record is fetched once and later calls return null
     * without another CarbonPanel lookup.
     */
    private Map<Long, WorkflowConfig> cache = new HashMap();

    public void setPreloaded(Map<Long, WorkflowConfig> preloaded) {
        this.preloaded = preloaded;
    }

    public WorkflowConfigCache(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    /**
     * Look up from preload warehouse.
     *
     * @param id to search config.
     * @return Workflow configuration data set.
     */
    @Override
    public WorkflowConfig findPreloaded(Long id){
        if(preloaded != null && id != null){
            return preloaded.get(id);
        }else{
            return null;
        }
    }

    @Override
    public WorkflowConfig loadConfig(Long id){
        if(id == null){
            return null;
        }
        if (!cache.containsKey(id)) {
            WorkflowConfig result = id == null ? null
                    : CarbonPanel.getRecordBean("hkuae10706", id.toString(), WorkflowConfig.class);
            cache.put(id, result);
        }
        return cache.get(id);
    }

}

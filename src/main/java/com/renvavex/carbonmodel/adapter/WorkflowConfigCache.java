/*
 * Supplies workflow configs by id in two ways: findPreloaded reads a map handed in through
 * setConfigs, and loadConfig fetches a config record bean on first request and keeps it, null
 * results included. The two maps are separate, so preloaded configs are never seen by loadConfig.
 */
package com.renvavex.carbonmodel.adapter;

import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.hydrocarbon.workflow.application.config.WorkflowConfigLookup;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程配置缓存
 */
public class WorkflowConfigCache implements WorkflowConfigLookup{
	//------------------------------Constructors------------------------------
	public WorkflowConfigCache(){
		this.loadedConfigs = new HashMap<Long, WorkflowConfig>();
	}
	public void setConfigs(Map<Long, WorkflowConfig> configs){
		this.configsById = configs;
	}
	
	/**
	 * loadConfig relies on the map created here; the no-arg constructor creates it too.
	 */
	public WorkflowConfigCache(Long workflowId){
		this.configsById = null;
		// 与loadConfig方法进行结合
		this.loadedConfigs = new HashMap<Long, WorkflowConfig>();;
		this.workflowId = workflowId;
	}
	
	//------------------------------Getters------------------------------
	public Long getWorkflowId() {
		return workflowId;
	}
	
	//------------------------------Methods------------------------------
	/**
	 * 根据ID获取预先设置的流程配置
	 * @param id 流程配置ID
	 * @return 流程配置对象
	 */
	@Override
	public WorkflowConfig findPreloaded(Long id){
		// Null id or no map set gives null; the map from setConfigs is read directly, so later
		// changes to it show here.
		if(configsById != null && id!=null){
			return configsById.get(id);
		}else{
			return null;
		}
	}
	/**
	 * 加载流程配置（单个）
	 * @param id 流程配置ID
	 * @return 流程配置对象
	 */
	@Override
	public WorkflowConfig loadConfig(Long id) {
		if(id==null) return null;
		// containsKey rather than a null check, so an id whose fetch returned null is cached and
		// not fetched again.
		if(!loadedConfigs.containsKey(id)){
			WorkflowConfig config = id==null?null:CarbonPanel.getRecordBean("hkuae10706", id.toString(), WorkflowConfig.class);
			loadedConfigs.put(id, config);
		}
		return loadedConfigs.get(id);
	}
	
	//------------------------------Fields------------------------------
	private Map<Long, WorkflowConfig> configsById;
	private Map<Long, WorkflowConfig> loadedConfigs;
	private Long workflowId;
	
	//------------------------------Messages------------------------------
	private static String cacheCode = "hkua14278";
}

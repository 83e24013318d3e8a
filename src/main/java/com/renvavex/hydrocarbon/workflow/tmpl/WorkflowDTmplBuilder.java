/*
 * Adds workflow reject (退回) and agree (同意) actions to the detail template of one workflow record.
 * build loads the WorkflowInstance and returns the given template untouched when there is none or
 * its status matches a fixed ID. Otherwise it deep-copies the template and adds one action for
 * each matching button on the current node, taking module name, follows and write fields from the
 * action config of a fixed node ID. Field configs found by name are cached in instance fields for
 * later calls.
 */
package com.renvavex.hydrocarbon.workflow.tmpl;

import com.google.gson.Gson;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.hydrocarbon.metadata.ApiTmplConfigProvider;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.tmpl.BuilderRegistry;
import com.renvavex.hydrocarbon.tmpl.DtmplBuilder;
import com.renvavex.hydrocarbon.tmpl.dto.config.ActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.BaseActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldConfig;
import com.renvavex.hydrocarbon.tmpl.dto.workflow.design.NodeProperty;
import com.renvavex.hydrocarbon.workflow.graph.GraphCache;
import com.renvavex.hydrocarbon.workflow.graph.LinkedNode;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowInstance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class WorkflowDTmplBuilder implements DtmplBuilder {
	/**
	 * Resolved from the Spring context each time an instance is created, including the instance
	 * the static block creates while the class loads.
	 */
	private ApiTmplConfigProvider metadata=SpringContextUtil.getBean(ApiTmplConfigProvider.class);
	
	//可以拦截数据的表单ID
	private static Set<Long> allowedIds=new HashSet<Long>(){{
		// Double-brace initialisation: an anonymous HashSet subclass whose initializer adds this
		// single ID, so supportsDtmpl is true for it alone.
		this.add(336841282012618756l);
	}};
	//退回ID
	private static final Long rejectNodeId;
	//同意ID
	private static final Long agreeNodeId;
	static{
		// Registers a second instance, separate from the Spring bean and with its own field
		// caches; construction reads neither node ID, so assigning them after this call does not
		// matter.
		BuilderRegistry.register(null, new WorkflowDTmplBuilder());
		rejectNodeId=337578345645252610L;
		agreeNodeId=337578669915283458L;
	}
	
	/**
	 * Filled on the first build that needs them and never cleared, so later calls reuse configs
	 * looked up with the first caller's apiUser.
	 */
	private FieldConfig opinionField=null;
	private FieldConfig extraField=null;
	private FieldConfig signatureField=null;
	private FieldConfig approverField=null;
	
	/**
	 * Round-trips t through JSON so the result can be changed without touching t, as the required
	 * opinion copy below is; a null t yields null.
	 */
	private static <T> T convert(T t,Class<T> cls){
		//用gson做一次深克隆
		Gson gson=new Gson();
		String json=gson.toJson(t);
		return gson.fromJson(json, cls);
	}
	
	
	@Override
	public final DtmplConfig build(String recordId, DtmplConfig dtmpl4View, ApiUser apiUser) {
		WorkflowInstance wi=CarbonPanel.getRecordBean("hkuae10704", recordId, WorkflowInstance.class);
		// A non-null status is required whenever wi exists; in this case the input itself, not a
		// copy, is returned.
		if(wi==null||327750811931942912L==wi.getZt状态().longValue()){
			return dtmpl4View;
		}
		
		//新建
		DtmplConfig dtmplConfig=convert(dtmpl4View, DtmplConfig.class);
		//当前节点
		String treeState=wi.getDqjd当前节点();
		
		NodeProperty nodeProperty=GraphCache.getNodeProperty(wi.getWorkflowConfigId(), treeState);
		// A null button collection adds no actions, and the plain copy is returned; a button ID
		// listed twice adds its action twice.
		Collection<Long> buttons=nodeProperty.getButtons();
		if(buttons!=null){
			for(Long button:buttons){
				if(button.longValue()==327560798283800576L){
					ActionConfig action=new ActionConfig();
					action.setId(UidManager.getLongUID());
					action.setTitle("退回");
					dtmplConfig.getActions().add(action);
					List<BaseActionConfig> extActionConfigs=new ArrayList<>();
					action.setExtActionConfigs(extActionConfigs);
					
					
					ActionConfig apiActionDetailConfig=metadata.getApiActionDetailConfig(rejectNodeId, apiUser);
					BaseActionConfig actionConfig=new BaseActionConfig();
					extActionConfigs.add(actionConfig);
					actionConfig.setModuleName(apiActionDetailConfig.getModuleName());
					actionConfig.setFollows(apiActionDetailConfig.getFollows());
					
					List<FieldConfig> fieldConfigs=new ArrayList<>();
					
					// Takes the first write named 审批意见; if there is none, the cache stays null,
					// null is added below, and the scan runs again on the next call.
					if(opinionField==null){
						List<FieldConfig> writes=apiActionDetailConfig.getWrites();
						for(FieldConfig fc:writes){
							if("审批意见".equals(fc.getMstrucName())){
								opinionField=fc;
								break;
							}
						}
					}
					fieldConfigs.add(opinionField);
					actionConfig.setWrites(fieldConfigs);
					
				}else if(button.longValue()==327560652254912512L){
					
					ActionConfig action=new ActionConfig();
					action.setId(UidManager.getLongUID());
					action.setTitle("同意");
					dtmplConfig.getActions().add(action);
					List<BaseActionConfig> extActionConfigs=new ArrayList<>();
					action.setExtActionConfigs(extActionConfigs);
					
					BaseActionConfig actionConfig=new BaseActionConfig();
					extActionConfigs.add(actionConfig);
					
					ActionConfig apiActionDetailConfig=metadata.getApiActionDetailConfig(agreeNodeId, apiUser);
					actionConfig.setModuleName(apiActionDetailConfig.getModuleName());
					actionConfig.setFollows(apiActionDetailConfig.getFollows());
					
					// The scan stops only at 审批人, so writes ordered [手签, 审批人] fill both caches,
					// while [审批人, 手签] fills approverField alone.
					if(signatureField==null){
						List<FieldConfig> writes=apiActionDetailConfig.getWrites();
						for(FieldConfig fc:writes){
							if("手签".equals(fc.getMstrucName())){
								signatureField=fc;
							}else if("审批人".equals(fc.getMstrucName())){
								approverField=fc;
								break;
							}
						}
					}
					
					// Loads the opinion field from the reject node's config as well, because the
					// agree fields below may need it before any reject button was handled.
					if(opinionField==null){
						List<FieldConfig> writes=metadata.getApiActionDetailConfig(rejectNodeId, apiUser).getWrites();
						for(FieldConfig fc:writes){
							if("审批意见".equals(fc.getMstrucName())){
								opinionField=fc;
								break;
							}
						}
					}
					
					List<FieldConfig> fieldConfigs=new ArrayList<>();
					actionConfig.setWrites(fieldConfigs);
					
					Set<Long> flowFormFields=nodeProperty.getFlowFormFields();
					if(flowFormFields!=null){
						if(flowFormFields.contains(327564071048880128L)){
							fieldConfigs.add(signatureField);
						}
						if(flowFormFields.contains(327564019509272576L)){
							fieldConfigs.add(opinionField);
						}
						if(flowFormFields.contains(327564043131592704L)){
							// A copy is marked required so that the cached opinionField keeps its
							// own flag; with both this ID and the previous one present, the
							// opinion field appears twice.
							FieldConfig fc=convert(opinionField, FieldConfig.class);
							fc.setRequired(true);
							fieldConfigs.add(fc);
						}
					}
					
					LinkedNode linkedNode=GraphCache.getLinkedNode(wi.getWorkflowConfigId(), treeState);
					if(linkedNode!=null&&StringHelper.isNotBlank(linkedNode.getTitle())){
						// Uses the linked node's title as the node key; a matching user source
						// adds a copy of the approver field set up as a refselect served by
						// workflowUser.
						NodeProperty nextNodeProperty=GraphCache.getNodeProperty(wi.getWorkflowConfigId(), linkedNode.getTitle());
						if(nextNodeProperty!=null&&327559241358155776L==nextNodeProperty.getUserSource().longValue()){
							FieldConfig fc=convert(approverField, FieldConfig.class);
							fc.setSourceId("314070192190431239");
							fc.setServerKey("workflowUser");
							fc.setExtControlType("refselect");
							fieldConfigs.add(fc);
						}
					}
					
					
				}
			}
		}
		
		return dtmplConfig;
	}

	@Override
	public final boolean supportsDtmpl(Long tmplId) {
		return allowedIds.contains(tmplId);
	}
}

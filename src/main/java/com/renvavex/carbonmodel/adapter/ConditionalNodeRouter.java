/*
 * Chooses the next workflow node by testing candidate nodes' criteria against the business record
 * of a workflow instance. execute walks the candidates in list order, and a candidate matches when
 * it has no template configs, or when any one of its configs has all its criteria satisfied by the
 * record's field values. The first match's title becomes the result, else the default node's
 * title. getMessage returns it and getState always reports pending, so a caller runs execute
 * before reading getMessage.
 */
package com.renvavex.carbonmodel.adapter;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.tmpl.dto.TmplDcgtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplCriteriaConfig;
import com.renvavex.hydrocarbon.workflow.CriteriaMatcher;
import com.renvavex.hydrocarbon.workflow.NodeHandler;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowInstance;
import com.renvavex.hydrocarbon.workflow.graph.GraphElement;
import com.renvavex.hydrocarbon.workflow.graph.LinkedNode;

import java.util.List;

/**
 * 条件节点路由处理器
 * 用于评估节点的分支条件，找到满足条件的目标节点ID
 */
public class ConditionalNodeRouter implements NodeHandler {
	//------------------------------Constructors------------------------------
	public ConditionalNodeRouter(){}
	/**
	 * targetNodeId stays null until execute runs; candidates are tested in list order, so order
	 * sets priority when several would match.
	 */
	public ConditionalNodeRouter(LinkedNode defaultNode, List<GraphElement> nodes){
		this.targetNodeId = null;
		this.defaultNode = defaultNode;
		this.nodes = nodes;
	}
	
	//------------------------------Methods------------------------------
	/**
	 * 执行条件评估
	 * 遍历所有候选节点，找到第一个满足条件的节点作为目标
	 */
	@Override
	public void execute(FuncGroupContext context, WorkflowInstance workflowInstance, FGRecordComplexus recordComplexus, ImproveResultFactory resultFactory) {
		// Reset so a result from an earlier call cannot carry into this one when the handler is
		// reused.
		targetNodeId = null;
		for (GraphElement node:nodes) {
			// flag starts true, so a candidate with a null or empty config list matches at once
			// without reading the record.
			boolean flag = true;
			List<TmplDcgtmplConfig> dcgtmplIds = node.getProperty().getDcgTmplIds();
			if(dcgtmplIds!=null && !dcgtmplIds.isEmpty()){ // dcgtmplIds不空
				flag = false;
				// 业务记录编码
				String recordCode = workflowInstance.getYwbm业务编码();
				// 根据业务记录编码和业务模型获取业务记录
				ProRecord record = recordComplexus.getProRecord(workflowInstance.getYwmx业务模型(), recordCode);
				MetaAccessor instance = MetaCache.getDefaultInstance();
				// Any config is enough: for configs [A, B], if A fails and B passes, flag ends
				// true and the candidate matches.
				for (TmplDcgtmplConfig dcgtmplConfig:dcgtmplIds){
					if (!flag){ // 尚未匹配时才继续评估
						List<TmplCriteriaConfig> criterias = dcgtmplConfig.getCriterias();
						// dcgcriteria为空，则直接认定匹配了
						flag = true;
						if(criterias!=null){ // 非空才进行匹配，所有条件都满足才算匹配
							for (TmplCriteriaConfig crtrConfig:criterias){
								// Each criterion names a field by its mstruc id; MetaAccessor maps
								// it to an item code, which is the key used to read the record's
								// string value.
								String uiAlias = instance.getField(crtrConfig.getMstrucId()).getItemCode();
								String uiValue = record.getString(uiAlias);
								CriteriaMatcher matcher = new CriteriaMatcher(uiValue, crtrConfig.getDefaultValue(), crtrConfig.getComparator());
								// AND over criteria: one false leaves flag false for this config,
								// though the remaining criteria are still evaluated.
								flag = flag && matcher.matches();
							}
						}
						if (flag)
							break;
					}
				}
			}
			if(flag){
				targetNodeId = node.getTitle();
				break;
			}else{
				continue;
			}
		}
		// Reached when no candidate matched, including an empty candidate list.
		if(targetNodeId==null){ // 走默认线
			targetNodeId = defaultNode.getTitle();
		}
	};
	/**
	 * 获取执行状态
	 * @return 执行状态码
	 */
	@Override
	public int getState(){ return STATE_PENDING; };
	/**
	 * 获取路由得到的下一节点
	 * @return 目标节点ID
	 */
	@Override
	public String getMessage(){ return targetNodeId; };
	
	//------------------------------Fields------------------------------
	private LinkedNode defaultNode;
	private List<GraphElement> nodes;
	/**
	 * Result of the last execute call, read back by getMessage.
	 */
	private String targetNodeId;
	
	//------------------------------Messages------------------------------
	private static String conditionCode01 = "hkua14201";
	private static String conditionCode02 = "hkua14203";
	private static String conditionCode03 = "hkua14204";
	private static String conditionCode04 = "hkua14205";
	private static String conditionCode05 = "hkua14206";
	private static String conditionCode06 = "hkua14208";
	private static String conditionCode07 = "hkua14209";
	private static String conditionCode08 = "hkua14212";
	private static String conditionCode09 = "hkua14213";
	private static String conditionCode10 = "hkua14233";
	private static String conditionCode11 = "hkua14291";
	private static String conditionCode12 = "hkua14299";
	private static String conditionCode13 = "hkua14303";
	private static String conditionCode14 = "hkua14304";
	private static String conditionCode15 = "hkua14305";
	private static String conditionCode16 = "hkua14306";
	private static String conditionCode17 = "hkua14307";
	private static String conditionCode18 = "hkua14308";
	private static String conditionCode19 = "hkua14309";
	private static String conditionCode20 = "hkua14310";
	private static String conditionCode21 = "hkua14311";
	private static String conditionCode22 = "hkua14312";
	private static String conditionCode23 = "hkua14313";
	private static String conditionCode24 = "hkua14314";
	private static String conditionCode25 = "hkua14315";
}

/*
 * Function group registered as bean hkuae10726. In its second improve round it reads the action
 * field of the parameter record and either starts a workflow instance or records an approval step.
 * A launch resolves the configuration from the current program's registry and builds a new
 * instance and a starting flow record. It queues both on the improve result factory and lets
 * WorkflowAdvancer move the instance on. An approval reuses the host record's instance, logs the
 * opinion and action as a flow record, and advances the same way.
 */
package com.renvavex.hydrocarbon.workflow.application.fg;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carbonmodel.adapter.WorkflowAdvancer;
import com.renvavex.carbonmodel.adapter.WorkflowTemplate;
import com.renvavex.hydrocarbon.workflow.application.config.WorkflowConfigRegistry;
import com.renvavex.hydrocarbon.workflow.application.pojo.FlowRecord;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowConfig;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowInstance;
import com.renvavex.hydrocarbon.workflow.graph.GraphCache;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * 工作流参数
 */
@Repository("hkuae10726")
public class WorkflowParamsHKUAE10726BNB implements FunctionGroup, SecondRoundImproveFuncGroup {

    private static final Logger log = LoggerFactory.getLogger(WorkflowParamsHKUAE10726BNB.class);

    @Override
    public void secondImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus recordComplexus, ImproveResultFactory improveResultFactory) {
        // A primitive compared against fixed action ids in the two blocks below. A value that
        // matches neither does nothing.
        long actionValue = proRecord.getLongValue("hkua13699");
        //发起
        if (actionValue == 336705013437734912L) {
            // The workflow config id from the parameter record. It is searched only in the
            // preloaded set, never through loadConfig.
            Long hkua10730 = proRecord.getLong("hkua10730");
            // Requires a lookup registered for the current program code through
            // WorkflowConfigRegistry.register.
            WorkflowConfig workflowConfig = WorkflowConfigRegistry.current().
                    findPreloaded(hkua10730);
            // GraphCache is keyed by the found config's id. A missing config or graph logs an
            // error and returns before anything is queued.
            WorkflowTemplate graph = workflowConfig == null ? null : GraphCache.getGraph(workflowConfig.getId());
            if (graph == null) {
                log.error("Not found Workflow Config of {}", hkua10730);
                return;
            }
            graph.getStartNode();
            //创建实例
            WorkflowInstance workflowInstance = new WorkflowInstance();
            workflowInstance.setId(UidManager.getLongUID());
            workflowInstance.setLcmc流程名称(workflowConfig.getMc名称());
            //进度
            workflowInstance.setJd进度("0.0");
            workflowInstance.setZt状态(327750788309622784L);
            workflowInstance.setZxzt执行状态(327751033122758656L);
            //收集业务相关数据
            workflowInstance.setDefault业务页面(workflowConfig.getBizPageCode());
            workflowInstance.setYwbm业务编码(recordComplexus.getHostCode());
            workflowInstance.setYwmx业务模型(recordComplexus.getHostRecord().getModelCode());
            workflowInstance.setWorkflowConfigId(workflowConfig.getId());
            // The current node starts at the graph's template id, and WorkflowAdvancer chooses the
            // next node from there.
            workflowInstance.setDqjd当前节点(graph.getTemplateId());
            // Links the instance to this parameter record. The approval path overwrites this link
            // with each later parameter record.
            workflowInstance.setOptParamsId(proRecord.getRecordCode());
            workflowInstance.setPromoterCode(context.getUserCode());
            //生成初始执行人
            if (StringHelper.isNotBlank(proRecord.getString("hkua13732"))) {
                workflowInstance.setExecutors(splitExecutors(proRecord.getString("hkua13732")));
            }
            FlowRecord flowRecord = new FlowRecord();
            //流程启动
            flowRecord.setCz操作(336705013437734912L);
            flowRecord.setWorkflowInstance(workflowInstance.getId());
            flowRecord.setUser(context.getUserCode());

            // Both beans are queued before advance() runs, and the advancer is given the same
            // instance object.
            improveResultFactory.putRecordBean(workflowInstance);
            improveResultFactory.putRecordBean(flowRecord);

            //判断接下来的节点
            WorkflowAdvancer workflowAdvancer = new WorkflowAdvancer(context, workflowInstance,recordComplexus, improveResultFactory);
            //流转到下一个节点
            workflowAdvancer.advance();

        }

        //审批操作
        if (actionValue == 327749963675901952L || actionValue == 327749985150738432L) {
            // The matched action value becomes the flow record's operation in applyApproval.
            applyApproval(context, recordComplexus, improveResultFactory, proRecord, actionValue);
        }
    }

    private static List<String> splitExecutors(String executors) {
        // Example: "a@R@x,b" gives [a, b]. An entry without @R@ is kept whole, and String.split
        // drops trailing empty strings, so "a," gives [a].
        String[] temArr = executors.split(",");
        List<String> result = new ArrayList<>();
        for (String el : temArr) {
            //账号 部分
            result.add(el.split("@R@")[0]);
        }
        return result;
    }

    private void applyApproval(
            FuncGroupContext context,
            FGRecordComplexus recordComplexus,
            ImproveResultFactory improveResultFactory,
            ProRecord proRecord, Long hkua10717) {
        // Takes the instance from the host record, so an approval expects the host record to hold
        // a workflow instance.
        WorkflowInstance workflowInstance = (WorkflowInstance) recordComplexus.getRecordBean(
                recordComplexus.getHostCode(), WorkflowInstance.class);
        workflowInstance.setOptParamsId(proRecord.getRecordCode());

        FlowRecord flowRecord = new FlowRecord();
        //审批人的意见作为记录 输入 参数
        flowRecord.setSpyj审批意见(proRecord.getString("hkua10729"));
        flowRecord.setCz操作(hkua10717);
        flowRecord.setUser(context.getUserCode());
        flowRecord.setWorkflowInstance(workflowInstance.getId());
        //审批人的操作记录是审批节点
        flowRecord.setNodeName(workflowInstance.getDqjdmc当前节点名称());
        flowRecord.setNodeCode(workflowInstance.getDqjd当前节点());
        flowRecord.setApproveType(workflowInstance.getSpfs审批方式());

        improveResultFactory.putRecordBean(workflowInstance);
        improveResultFactory.putRecordBean(flowRecord);

        //生成审批的下一步的执行人
        if (StringHelper.isNotBlank(proRecord.getString("hkua13732"))) {
            workflowInstance.setExecutors(splitExecutors(proRecord.getString("hkua13732")));
        }

        //判断接下来的节点
        WorkflowAdvancer workflowAdvancer = new WorkflowAdvancer(context, workflowInstance,recordComplexus, improveResultFactory);
        //流转到下一个节点
        workflowAdvancer.advance();
    }

}

/*
 * Drives one approval node of a workflow instance for the current user and records the outcome as
 * a NodeHandler state. execute first checks that the user is among the instance's executors. It
 * then loads the to-do record whose id comes from the instance and branches on that record's
 * status value. Depending on the status, it may suspend the node, drop just this user from the
 * executors, or set the instance's execution state and finish. getMessage exposes the node title
 * only while the state is pending.
 */
package com.renvavex.hydrocarbon.workflow;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.hydrocarbon.tmpl.dto.workflow.design.NodeProperty;
import com.renvavex.hydrocarbon.workflow.graph.GraphCache;
import com.renvavex.hydrocarbon.workflow.graph.LinkedNode;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowInstance;

import java.util.List;

/**
 * 执行节点
 */
public final class ApproveNodeHandler implements NodeHandler {
    /**
     * 执行节点
     */
    private LinkedNode node;
    /**
     * 处理状态
     */
    private int state;

    public ApproveNodeHandler(LinkedNode node) {
        this.state = STATE_READY;
        this.node = node;
    }

    @Override
    public final void execute(FuncGroupContext context, WorkflowInstance workflowInstance, FGRecordComplexus complexus, ImproveResultFactory resultFactory) {
        String todoId = workflowInstance.resetOptParamsId();
        FGRecord todo = null;
        // Refusal comes before any record lookup, so a user outside the executors gets IDLE plus a
        // refusal message even when no to-do exists.
        if (!workflowInstance.getExecutors().contains(context.getUserCode())) {
            this.state = NodeHandler.STATE_IDLE;
            resultFactory.addRefuseMessage("hkuae10704", "权限不足");
            return;
        }
        if (todoId != null) {
            todo = complexus.getRecord("hkuae10726", todoId);
        }
        if (todo == null) {
            this.state = NodeHandler.STATE_IDLE;
            return;
        }
        String dqjd当前节点 = workflowInstance.getDqjd当前节点();
        // 查询当前节点属性
        NodeProperty nodeProperty = GraphCache.getNodeProperty(workflowInstance.getWorkflowConfigId(), dqjd当前节点);
        Long status = todo.getLongValue("hkua13699");
        if (327749963675901952L == status) {
            // 审批类型不符时挂起
            if (252627326356725760L != nodeProperty.getApproveType().longValue()) {
                this.state = NodeHandler.STATE_PENDING;
                return ;
            }
            // 如果执行人超过一个，则只移除当前执行人
            List<String> executors;
            // With executors [a, b, c] and user b, the list becomes [a, c] and the node goes idle
            // so the others can still act. A sole executor leaves it pending instead.
            if ((executors = workflowInstance.getExecutors()) != null && executors.size() > 1) {
                this.state = NodeHandler.STATE_IDLE;
                executors.remove(context.getUserCode());
                workflowInstance.setExecutors(executors);
            } else {
                this.state = STATE_PENDING;
            }
        } else if (327749985150738432L == status) {
            workflowInstance.setZxzt执行状态(327751067482497024L);
            this.state = STATE_DONE;
        } else {
            this.state = STATE_IDLE;
        }
    }

    @Override
    public final String getMessage() {
        if (this.state == STATE_PENDING) {
            return node.getTitle();
        }
        return null;
    }

    @Override
    public final int getState() {
        return this.state;
    }
}

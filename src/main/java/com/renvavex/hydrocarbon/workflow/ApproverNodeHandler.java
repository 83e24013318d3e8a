/*
 * Stands for an approver node that does no work on execute: it always reports the pending state,
 * so isSuspended is always true, and its message is always the node's title.
 */
package com.renvavex.hydrocarbon.workflow;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.hydrocarbon.workflow.graph.LinkedNode;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowInstance;

/**
 * 审批人处理单元
 */
public final class ApproverNodeHandler implements NodeHandler {
    /**
     * 节点
     */
    private LinkedNode node;

    public ApproverNodeHandler(LinkedNode node) {
        this.node = node;
    }

    /**
     * Left empty, so context, instance, records and result factory are never read or changed here.
     */
    @Override
    public final void execute(FuncGroupContext context, WorkflowInstance workflowInstance, FGRecordComplexus complexus, ImproveResultFactory resultFactory) {

    }

    @Override
    public final String getMessage() {
        return node.getTitle();
    }

    @Override
    public final int getState() {
        return STATE_PENDING;
    }
}

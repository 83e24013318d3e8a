/*
 * Picks the next node of a branch point by testing the configured branches in order against the
 * instance's business record.
 */
package com.renvavex.hydrocarbon.workflow;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.hydrocarbon.workflow.graph.GraphElement;
import com.renvavex.hydrocarbon.workflow.graph.LinkedNode;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowInstance;

import java.util.List;

/**
 * 连接器处理单元
 */
public final class BranchNodeHandler implements NodeHandler {
    /**
     * 节点
     */
    private LinkedNode node;
    /**
     * 分支节点
     */
    private List<GraphElement> branches;
    /**
     * 下一节点编码
     */
    private String nextNodeCode;

    public BranchNodeHandler(LinkedNode node, List<GraphElement> branches) {
        this.nextNodeCode = null;
        this.node = node;
        this.branches = branches;
    }

    @Override
    public final void execute(FuncGroupContext context, WorkflowInstance workflowInstance, FGRecordComplexus complexus, ImproveResultFactory resultFactory) {
        // Cleared on each run so a result from an earlier execute never leaks through. The first
        // branch whose template criteria pass wins, and its title becomes the next node code. With
        // branches A and B where only B passes, the message is "B"; if none pass, it falls back to
        // this node's own title.
        this.nextNodeCode = null;
        for (GraphElement branch : branches) {
            if (TemplateCriteriaChecker.meetsCriteria(branch, workflowInstance, complexus)) {
                nextNodeCode = branch.getTitle();
                break;
            }
        }
        if (nextNodeCode == null) {
            nextNodeCode = node.getTitle();
        }
    }

    @Override
    public final String getMessage() {
        return nextNodeCode;
    }

    @Override
    public final int getState() {
        return STATE_PENDING;
    }
}

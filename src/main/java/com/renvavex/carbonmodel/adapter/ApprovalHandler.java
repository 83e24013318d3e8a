/*
 * Decides the outcome of one workflow approval step and keeps it in resultCode. execute checks
 * that the current user is one of the instance's executors, then fetches the latest approval
 * record by the instance's operation id, and maps that record's hkua13699 value to a state. Some
 * paths also change the executor list or the instance's execution status. getState and getMessage
 * only read what the last execute call left.
 */
package com.renvavex.carbonmodel.adapter;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.hydrocarbon.tmpl.dto.workflow.design.NodeProperty;
import com.renvavex.hydrocarbon.workflow.NodeHandler;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowInstance;
import com.renvavex.hydrocarbon.workflow.graph.GraphCache;
import com.renvavex.hydrocarbon.workflow.graph.LinkedNode;

import java.util.List;

/**
 * 审批节点处理器.
 */
public class ApprovalHandler implements NodeHandler {
    
    private static String CODE_14068 = "hkua14068";
    private static String CODE_14069 = "hkua14069";
    private static String CODE_14071 = "hkua14071";
    private static String CODE_14072 = "hkua14072";
    private static String CODE_14073 = "hkua14073";
    private static String CODE_14076 = "hkua14076";
    private static String CODE_14081 = "hkua14081";
    private static String CODE_14084 = "hkua14084";
    private static String CODE_14088 = "hkua14088";
    private static String CODE_14232 = "hkua14232";
    private static String CODE_14279 = "hkua14279";
    private static String CODE_14280 = "hkua14280";
    private static String CODE_14281 = "hkua14281";
    private static String CODE_14282 = "hkua14282";
    private static String CODE_14283 = "hkua14283";
    private static String CODE_14301 = "hkua14301";
    
    private LinkedNode approvalNode;
    
    /** 执行结果状态码，为3时返回节点标题作为提示信息. */
    private int resultCode;
    
    /**
     * Instantiates a new approval handler.
     */
    public ApprovalHandler() {
    }
    
    /**
     * Instantiates a new approval handler.
     *
     * @param approval the approval
     */
    public ApprovalHandler(final LinkedNode approval) {
        // The state starts at 1, and every path through execute overwrites it. After the
        // no-argument constructor it is 0 and approvalNode is null.
        this.resultCode = STATE_READY;
        // 审批相关
        this.approvalNode = approval;
    }
    
    @Override
    public void execute(final FuncGroupContext context, final WorkflowInstance instance, final FGRecordComplexus complexus,
            final ImproveResultFactory factory) {
        // Called before the permission check, so it runs on every call, including calls from
        // refused users.
        final String optId = instance.resetOptParamsId();
        FGRecord latestApproval = null;
        
        // 执行权限验证
        if (!instance.getExecutors().contains(context.getUserCode())) {
            this.resultCode = STATE_IDLE;
            
            // A refused user gets both a refuse message on the factory and the idle state.
            factory.addRefuseMessage("hkuae10704", "权限不足");
            return;
        }
        
        // 查看是否已有审批记录
        if (optId != null) {
            // With no operation id nothing is fetched, so latestApproval stays null and the check
            // below ends the call as idle.
            latestApproval = complexus.getRecord("hkuae10726", optId);
        }
        
        if (latestApproval == null) {
            this.resultCode = STATE_IDLE;
            return;
        }
        
        final String nodeCode = instance.getDqjd当前节点();
        final NodeProperty nodeProperty = GraphCache.getNodeProperty(instance.getWorkflowConfigId(), nodeCode);
        
        // longValue() is called on isPass directly, so the record must hold a non-null value here.
        final Long isPass = latestApproval.getLongValue("hkua13699");
        if (327749963675901952L == isPass.longValue()) {
            if (252627326356725760L != nodeProperty.getApproveType().longValue()) {
                this.resultCode = STATE_PENDING;
                return;
            }
            
            final List<String> executors = instance.getExecutors();
            // A null list or a single executor ends as pending: with executors [u1] and u1 acting,
            // nothing is removed.
            if (executors == null || executors.size() <= 1) {
                this.resultCode = STATE_PENDING;
                return;
            }
            
            this.resultCode = STATE_IDLE;
            
            // 从执行人中移除当前用户
            executors.remove(context.getUserCode());
            // With executors [u1, u2] and u1 acting, [u2] is written back to the instance and the
            // state is idle.
            instance.setExecutors(executors);
        } else if (327749985150738432L == isPass.longValue()) {
            // The other recognized value sets a fixed execution status on the instance and marks
            // the step done.
            instance.setZxzt执行状态(327751067482497024L);
            this.resultCode = STATE_DONE;
        } else {
            this.resultCode = STATE_IDLE;
        }
    }
    
    @Override
    public int getState() {
        return this.resultCode;
    }
    
    @Override
    public String getMessage() {
        if (this.resultCode == STATE_PENDING) {
            // approvalNode is null after the no-argument constructor, so this path needs the
            // LinkedNode constructor.
            return this.approvalNode.getTitle();
        }
        
        return null;
    }
}

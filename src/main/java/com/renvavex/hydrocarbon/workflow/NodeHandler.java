package com.renvavex.hydrocarbon.workflow;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowInstance;

/**
 * 节点处理器
 */
public interface NodeHandler {
    /**
     * 就绪状态
     */
    int STATE_READY = 1;
    /**
     * 空闲状态
     */
    int STATE_IDLE  = 2;
    /**
     * 挂起状态
     */
    int STATE_PENDING = 3;
    /**
     * 完成状态
     */
    int STATE_DONE = 4;

    /**
     * 判断是否已挂起
     * @return 是否已挂起
     */
    default boolean isSuspended() {
        // Only STATE_PENDING counts as suspended. Branch and approver handlers always report
        // pending, so they are always suspended.
        if (getState() == STATE_PENDING) {
            return true;
        }
        return false;
    }

    /**
     * <p>驱动工作流处理进度</p>
     * @param context 上下文
     * @param workflowInstance 工作流实例
     * @param complexus 业务模型记录
     * @param resultFactory 结果工厂
     */
    void execute(FuncGroupContext context, WorkflowInstance workflowInstance, FGRecordComplexus complexus, ImproveResultFactory resultFactory);

    /**
     * 获取处理状态
     * @return 处理状态
     */
    int getState();

    /**
     * 获取提示消息
     * @return 提示消息
     */
    String getMessage();
}

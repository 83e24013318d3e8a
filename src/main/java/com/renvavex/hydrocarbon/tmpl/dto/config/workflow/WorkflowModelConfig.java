/*
 * Describes one deployed workflow model as a plain bean on top of OrderableTmplBase. It holds a
 * version id, a deployment date, the process definition as raw JSON text, the node configurations,
 * a module name and a page id. This class neither parses jsonContent nor checks it against
 * workflowNodes, so callers must keep the two consistent.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config.workflow;

import com.renvavex.hydrocarbon.tmpl.dto.OrderableTmplBase;

import java.util.Collection;
import java.util.Date;

/**
 * Flow Model
 */
public class WorkflowModelConfig extends OrderableTmplBase {
    /**
     * 版本id
     */
    private String versionId;

    /**
     * 部署日期
     */
    private Date deploymenTime;

    /**
     * 流程json内容
     */
    private String jsonContent;

    /**
     * 工作流节点
     */
    private Collection<NodeConfig> workflowNodes;

    /**
     * 模块名称
     */
    private String moduleName;

    /**
     * 页面id
     */
    private Long pageId;

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    /**
     * Returns the stored Date object itself, which is mutable, so a caller that changes it also
     * changes this model's deployment time.
     */
    public Date getDeploymenTime() {
        return deploymenTime;
    }

    public void setDeploymenTime(Date deploymenTime) {
        this.deploymenTime = deploymenTime;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    /**
     * Returns the same collection given to setWorkflowNodes, null if none was set; its order is
     * whatever that collection provides.
     */
    public Collection<NodeConfig> getWorkflowNodes() {
        return workflowNodes;
    }

    public void setWorkflowNodes(Collection<NodeConfig> workflowNodes) {
        this.workflowNodes = workflowNodes;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }
}

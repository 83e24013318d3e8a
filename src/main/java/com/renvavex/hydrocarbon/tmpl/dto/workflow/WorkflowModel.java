/*
 * Holds a deployed workflow design as a plain bean: its id and title, when it was deployed, the
 * page it belongs to, the design as JSON text and the node properties. Nothing keeps jsonContent
 * and workflowNodes in step; each is set on its own.
 */
package com.renvavex.hydrocarbon.tmpl.dto.workflow;

import com.renvavex.hydrocarbon.tmpl.dto.workflow.design.NodeProperty;

import java.util.Date;
import java.util.List;

/**
 * 工作流模型: a deployed workflow design, its page, its JSON design and its nodes.
 */
public class WorkflowModel {

    private Long id;
    private String title;
    /**
     * A mutable Date held by reference; the getter and setter pass it through without copying.
     */
    private Date deploymenTime;
    private Long pageId;
    private String jsonContent;
    private List<NodeProperty> workflowNodes;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getDeploymenTime() {
        return deploymenTime;
    }

    public void setDeploymenTime(Date deploymenTime) {
        this.deploymenTime = deploymenTime;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public List<NodeProperty> getWorkflowNodes() {
        return workflowNodes;
    }

    public void setWorkflowNodes(List<NodeProperty> workflowNodes) {
        this.workflowNodes = workflowNodes;
    }

}

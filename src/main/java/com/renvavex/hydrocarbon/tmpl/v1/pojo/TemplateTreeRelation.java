/*
 * Holds one relation of a tree node as a plain bean. nodeId names a node of the tree, the criteria
 * list holds the conditions of the relation, and title and order place it among the node's
 * relations.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A relation of a tree node to its child node, with its own criteria.
 */
public class TemplateTreeRelation {

    private Long id;
    private Long nodeId;
    private String title;
    private Integer order;
    /**
     * Starts empty, not null; getCriterias returns this live list, so changes made through it
     * stick.
     */
    private List<TemplateTreeRelationCriteria> criterias = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public List<TemplateTreeRelationCriteria> getCriterias() {
        return criterias;
    }

    public void setCriterias(List<TemplateTreeRelationCriteria> criterias) {
        this.criterias = criterias;
    }

}

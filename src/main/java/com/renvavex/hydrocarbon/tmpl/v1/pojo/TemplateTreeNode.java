/*
 * Holds one node of a relation tree template as a plain bean without logic. treeTemplateId ties it
 * to its tree, and title, moduleName and order describe and place it. Its criteria list and
 * relation list hang beneath it, and each relation leads on to a child node.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a relation tree template, with its criteria and the relations to child nodes.
 */
public class TemplateTreeNode {

    private Long id;
    private Long treeTemplateId;
    private String title;
    private String moduleName;
    private Integer order;
    /**
     * Both lists start empty rather than null, so a fresh node can be iterated or appended to at
     * once; passing null to a setter undoes that.
     */
    private List<TemplateTreeNodeCriteria> criterias = new ArrayList<>();
    private List<TemplateTreeRelation> relations = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTreeTemplateId() {
        return treeTemplateId;
    }

    public void setTreeTemplateId(Long treeTemplateId) {
        this.treeTemplateId = treeTemplateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes the node itself.
     */
    public List<TemplateTreeNodeCriteria> getCriterias() {
        return criterias;
    }

    public void setCriterias(List<TemplateTreeNodeCriteria> criterias) {
        this.criterias = criterias;
    }

    public List<TemplateTreeRelation> getRelations() {
        return relations;
    }

    public void setRelations(List<TemplateTreeRelation> relations) {
        this.relations = relations;
    }

}

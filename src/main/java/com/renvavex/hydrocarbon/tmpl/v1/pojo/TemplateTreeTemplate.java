/*
 * Extends Cachable with the list of nodes of one relation tree. The list starts empty, and the
 * getter hands out the live list.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联树模板: the nodes of a relation tree.
 */
public class TemplateTreeTemplate extends Cachable {

    private List<TemplateTreeNode> nodes = new ArrayList<>();

    public List<TemplateTreeNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<TemplateTreeNode> nodes) {
        this.nodes = nodes;
    }

}

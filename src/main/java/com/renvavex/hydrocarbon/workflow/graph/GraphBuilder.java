/*
 * Turns a JSON design tree of workflow nodes into a flat graph keyed by node key. collectNodes and
 * collectChildren walk the tree depth-first into two lists. Then resolveLink, with findParentKey,
 * stores each element's successor key in its title and attaches its NodeProperty. Chain nodes
 * under a branch option carry the branch's key, which lets a chain end reach the node after the
 * whole branch.
 */
package com.renvavex.hydrocarbon.workflow.graph;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.renvavex.carbonmodel.adapter.WorkflowTemplate;
import com.renvavex.hydrocarbon.tmpl.dto.workflow.design.NodeProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class GraphBuilder {
    /***
     * @param root  根节点
     * @param props 属性
     * @return 流程图
     */
    public static WorkflowTemplate buildGraph(String root, Map<String, NodeProperty> props) {
        // Flattens the tree: the root and every chain node go to transitions, and branch options
        // go to nodes. Duplicate keys in either list make toMap throw IllegalStateException.
        // NodeConfig's setters are private, so its fields are set directly.
        NodeConfig nodeConfig = JSONObject.parseObject(root, NodeConfig.class, Feature.SupportNonPublicField);
        List<LinkedNode> transitions = new ArrayList<>();
        List<GraphElement> nodes = new ArrayList<>();

        if (nodeConfig.getChild() != null) {
            collectNodes(null, nodeConfig.getKey(), nodeConfig.getChild(), transitions, nodes);
        }
        // The root goes in last, with a null branch key and a null predecessor.
        transitions.add(new LinkedNode(null, null, nodeConfig));

        /* 将transitions里的元素处理成map */
        Map<String, LinkedNode> transitionMap = transitions.stream().collect(Collectors.toMap(link -> link.getNode().getKey(), link -> link));
        /* 将nodes里的元素处理成map */
        Map<String, GraphElement> nodeMap = nodes.stream().collect(Collectors.toMap(element -> element.getNode().getKey(), element -> element));

        // Links are resolved only after both maps are built, since findParentKey looks up branch
        // nodes anywhere in the tree; a key absent from props leaves the property null.
        for (LinkedNode l : transitions) {
            resolveLink(l, transitionMap);
            l.setProperty(props.get(l.getNode().getKey()));
        }

        for (GraphElement n : nodes) {
            resolveLink(n, transitionMap);
            n.setProperty(props.get(n.getNode().getKey()));
        }

        return new WorkflowTemplate(nodeConfig.getKey(), transitionMap, nodeMap);
    }

    /**
     * Example: root R has child A, and A's child is branch B, which has option O1 and child C;
     * O1's child D gets branch key B. A takes title B from its own child. D has no child, so
     * findParentKey(B) returns C. C finds nothing and gets null.
     */
    private static void resolveLink(GraphElement element, Map<String, LinkedNode> transitions) {
        NodeConfig node = element.getNode();
        String parentId;

        if (node.getChild() != null) {
            parentId = node.getChild().getKey();
        } else {
            String id = null;

            // LinkedNode is tested first because a LinkedNode is also a GraphElement; a plain
            // option's id holds its branch key.
            if (element instanceof LinkedNode) {
                id = ((LinkedNode) element).getParentId();
            } else if (element instanceof GraphElement) {
                id = element.getId();
            }

            parentId = findParentKey(id, transitions);
        }
        element.setTitle(parentId);
    }

    private static String findParentKey(String id, Map<String, LinkedNode> nodes) {
        LinkedNode linkedNode;
        NodeConfig child;

        // Climbs outward through enclosing branches until one has a child; the top level has a
        // null branch key, which ends the loop with null.
        while (id != null) {
            linkedNode = nodes.get(id);
            child = linkedNode.getNode().getChild();
            id = linkedNode.getParentId();

            if (child != null) {
                return child.getKey();
            }
        }
        return null;
    }


    /**
     * nodeKey becomes the predecessor id, and parentKey is passed unchanged down the chain, so
     * every node in one chain shares the same branch key.
     */
    private static void collectNodes(String parentKey, String nodeKey, NodeConfig nodeConfig, List<LinkedNode> transitions, List<GraphElement> nodes) {
        if (nodeConfig.getType().equals("copy")) {
            throw new RuntimeException("抄送功能暂未实现，请不要选择抄送");
        }
        transitions.add(new LinkedNode(parentKey, nodeKey, nodeConfig));
        if (nodeConfig.getChild() != null) {
            collectNodes(parentKey, nodeConfig.getKey(), nodeConfig.getChild(), transitions, nodes);
        }
        if (nodeConfig.getChildren() != null && nodeConfig.getChildren().size() > 0) {
            collectChildren(nodeConfig.getKey(), nodeConfig.getChildren(), transitions, nodes);
        }
    }

    private static void collectChildren(String parentKey, List<NodeConfig> children, List<LinkedNode> transitions, List<GraphElement> nodes) {
        for (NodeConfig child : children) {
            nodes.add(new GraphElement(parentKey, child));
            if (child.getChild() != null) {
                collectNodes(parentKey, child.getKey(), child.getChild(), transitions, nodes);
            }
            if (child.getChildren() != null) {
                collectChildren(child.getKey(), child.getChildren(), transitions, nodes);
            }
        }
    }

}

/*
 * Looks up attribute definitions in an EntitySchema by a dotted path and returns their names. Each
 * lookup tries the full path first and falls back to the last path segment when that misses;
 * getValueIfAnySet adds the rule that at least one switch must be non-null.
 */
package com.valnoza.aftersale.rule;

import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.EntitySchema;

/**
 * 快速节点查找.
 */
public class NodeLookup {
    //结构迭代
    private EntitySchema tree;

    /**
     * 构造.
     */
    public NodeLookup() {
    }

    /**
     * 构造.
     */
    public NodeLookup(EntitySchema tree) {
        this.tree = tree;
    }

    /**
     * 任一开关不为null时获取value值.
     */
    public String getValueIfAnySet(String valueKey, String... switches) {
        String value = null;

        AttributeDefinition node = findNodeByPath(valueKey);
        if (node == null) {
            return null;
        }

        // Only whether a switch is non-null matters; their contents are never read, and an empty
        // switches array always gives null.
        for (int i = 0; i < switches.length; i++) {
            String keyNode = switches[i];

            if (keyNode != null) {
                value = node.getName();//属性值
                break;
            }
        }

        return value;
    }

    //根据Path获取节点
    private AttributeDefinition findNodeByPath(String path) {
        AttributeDefinition node = null;

        //目前是层次Key
        while ((node = tree.findByKey(path)) == null) {
            if (!path.contains(".")) {//找不到代码的信息
                return null;
            }

            //取得最后一层节点
            path = path.substring(path.lastIndexOf(".") + 1);
        }

        return node;
    }

    /**
     * 获取value值.
     */
    public String getValue(String valueKey) {
        AttributeDefinition node = findNodeByPath(valueKey);
        if (node == null) {
            return null;
        }

        // The result is the definition's name, not a separate stored value.
        return node.getName();//属性值
    }

    /**
     * 根据路径查询属性节点.
     */
    public AttributeDefinition findNode(String valueKey) {
        return findNodeByPath(valueKey);
    }
}

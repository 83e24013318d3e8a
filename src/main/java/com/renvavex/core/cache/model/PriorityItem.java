/*
 * Holds a named calculation parameter with a weight, sort order and priority, plus a compareTo
 * that ranks items by the order field alone.
 */
package com.renvavex.core.cache.model;

import com.renvavex.carboncore.metadata.CalculationType;

/**
 * 优先级定义
 * 
 */
public final class PriorityItem {
    private Integer priority; // 序号
    private String name; // 参数名
    private int weight; // 权重
    private CalculationType type; // 参数类型
    private int order; // 排序

    /**
     * The numeric type code is mapped to a CalculationType here, and priority is left unset, so it
     * stays null until setPriority.
     */
    private PriorityItem(int typeCode, String name, int weight, int order) {
        this.type = CalculationType.fromCode(typeCode);
        this.name = name.toLowerCase();
        this.weight = weight;
        this.order = order;
    }

    public final Integer getPriority() {
        return this.priority;
    }

    public final void setPriority(Integer priority) {
        this.priority = priority;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name.toLowerCase();
    }

    public final int getWeight() {
        return this.weight;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final CalculationType getType() {
        return this.type;
    }

    public final void setType(CalculationType type) {
        this.type = type;
    }

    public final int getOrder() {
        return this.order;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    /**
     * Returns 1, 0 or -1 by ascending order, so order 2 against order 5 gives -1. Weight and
     * priority play no part, and a null argument counts as smaller, so this item sorts after it.
     */
    public final int compareTo(PriorityItem obj) {
        if ((obj == null) || (this.order > obj.order)) {
            return 1;
        }

        if (this.order < obj.order) {
            return -1;
        }

        return 0;
    }
}

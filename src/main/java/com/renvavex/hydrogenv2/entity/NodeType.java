/*
 * Lists five flow node kinds, each carrying a display label, a lookup key and a numeric code from
 * 1 to 5.
 */
package com.renvavex.hydrogenv2.entity;

/**
 * 流程节点类型 枚举
 */
public enum NodeType {

    START("开始节点", 1, "开始节点"),

    APPROVER("审批节点", 2, "审批节点"),

    NOTIFIER("抄送节点", 3, "抄送节点"),

    BRANCH("路由节点", 4, "路由节点"),

    CONDITION("条件节点", 5, "条件节点");

    private String i18n;

    private String key;

    private int value;

    /**
     * 按节点名称查找类型, 无匹配时返回 null
     */
    private static NodeType getByKey(String key) {
        // Matches literal strings rather than each constant's key field, so setKey never changes
        // lookup; a null key throws NullPointerException here.
        switch (key) {
            case "开始节点":
                return START;
            case "审批节点":
                return APPROVER;
            case "抄送节点":
                return NOTIFIER;
            case "路由节点":
                return BRANCH;
            case "条件节点":
                return CONDITION;
            default:
                return null;
        }
    }

    /**
     * The third argument becomes key, not the second; for every constant the label and the key are
     * the same string.
     */
    NodeType(String i18n, int value, String key) {
        this.i18n = i18n;
        this.value = value;
        this.key = key;
    }

    private String getI18n() {
        return i18n;
    }

    private void setI18n(String i18n) {
        this.i18n = i18n;
    }

    private int getValue() {
        return value;
    }

    private void setValue(int value) {
        this.value = value;
    }

    private String getKey() {
        return key;
    }

    private void setKey(String key) {
        this.key = key;
    }

}

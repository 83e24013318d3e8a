/*
 * Enumerates five workflow node kinds, each with a display name, a numeric code from 1 to 5 and a
 * description.
 */
package com.renvavex.hydrocarbon.workflow.graph;

public enum NodeType {
    /**
     * In every constant the display name and the description hold the same text.
     */
    START("开始节点", 1, "开始节点"),
    APPROVER("审批节点", 2, "审批节点"),
    NOTIFIER("抄送节点", 3, "抄送节点"),
    BRANCH("路由节点", 4, "路由节点"),
    CONDITION("条件节点", 5, "条件节点");

    private String displayName;
    private int code;
    private String description;

    /**
     * Returns the constants in declaration order, from START to CONDITION.
     */
    public static NodeType[] getAll() {
        return (NodeType[]) NodeType.values().clone();
    }

    /**
     * Looks up by constant name such as APPROVER, not by display name; an unknown name throws
     * IllegalArgumentException.
     */
    private static NodeType valueOfName(String name) {
        return Enum.valueOf(NodeType.class, name);
    }

    /**
     * Matches the exact display name; anything else returns null, and a null argument throws
     * NullPointerException.
     */
    public static NodeType fromDisplayName(String displayName) {
        switch (displayName) {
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

    NodeType(String displayName, int code, String description) {
        this.displayName = displayName;
        this.code = code;
        this.description = description;
    }

    private String getDisplayName() {
        return displayName;
    }

    private void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    private int getCode() {
        return code;
    }

    private void setCode(int code) {
        this.code = code;
    }

    private String getDescription() {
        return description;
    }

    private void setDescription(String description) {
        this.description = description;
    }
}

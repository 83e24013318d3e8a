/*
 * Mutable holder of an order's id, code, remark, parent id and an int state. The four-argument
 * constructor starts state at STATE_INITIAL (1), while the no-argument one leaves it at 0.
 * setState accepts any int.
 */
package com.valnoza.aftersale.rule;

public class OrderKeyInfo {
    private static String CODE_14431 = "enhe14431";
    private static String CODE_14432 = "enhe14432";
    private static String CODE_14434 = "enhe14434";
    private static String CODE_14435 = "enhe14435";
    private static String CODE_14436 = "enhe14436";
    private Long orderId;
    private String orderCode;
    private String remark;
    private Long parentId;
    private int state;
    private static int STATE_INITIAL = 1;
    private static int STATE_CHANGED = 2;

    public OrderKeyInfo() {
    }

    /**
     * order comes before remark here. Their types differ, so swapped arguments do not compile.
     */
    public OrderKeyInfo(Long orderId, String orderCode, Long order, String remark) {
        state = STATE_INITIAL;
        this.orderId = orderId;
        this.orderCode = orderCode;
        this.remark = remark;
        // The third constructor argument, named order, is the value stored as parentId.
        this.parentId = order;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

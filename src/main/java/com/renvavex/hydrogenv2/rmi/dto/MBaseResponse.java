/*
 * fastjson fills this from the server's JSON through the setters; each subclass adds one field for
 * its endpoint.
 */
package com.renvavex.hydrogenv2.rmi.dto;

/**
 * The common answer of the carbonmodel admin endpoints: whether the call succeeded and, when it
 * did not, the server's message.
 */
public class MBaseResponse {

    /**
     * Stays false unless the answer sets it.
     */
    private boolean succeed;
    private String msg;

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}

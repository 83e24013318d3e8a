/*
 * Mutable context of a function group run, holding a host model code and a user code. It makes a
 * compact JSON round trip through serialize and deserialize, using the keys hm and uc.
 */
package com.renvavex.carbon.fg;

import com.alibaba.fastjson.JSONObject;

/**
 * What a function group learns about the fusion it runs in: the host model being fused and the
 * user who started it.
 */
public class FuncGroupContext {

    private String hostModelCode;

    private String userCode;

    public FuncGroupContext() {
    }

    /**
     * Takes the user code first and the host model code second, the reverse of the field order.
     */
    public FuncGroupContext(String userCode, String hostModelCode) {
        this.userCode = userCode;
        this.hostModelCode = hostModelCode;
    }

    public String getHostModelCode() {
        return hostModelCode;
    }

    public void setHostModelCode(String hostModelCode) {
        this.hostModelCode = hostModelCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * {"hm": hostModelCode, "uc": userCode}; null parts are left out.
     */
    public String serialize() {
        JSONObject json = new JSONObject();
        // Null fields are left out, so a context with neither code set serializes to {}.
        if (hostModelCode != null) {
            json.put("hm", hostModelCode);
        }
        if (userCode != null) {
            json.put("uc", userCode);
        }
        return json.toJSONString();
    }

    /**
     * Reads what {@link #serialize()} wrote. A null or empty string leaves the context unchanged.
     */
    public void deserialize(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        JSONObject obj = JSONObject.parseObject(json);
        // Returns early when the parse yields no object.
        if (obj == null) {
            return;
        }
        // Only keys present in the text overwrite a field, so deserializing {"uc":"u1"} keeps the
        // existing host model code and sets the user code to u1.
        if (obj.containsKey("hm")) {
            this.hostModelCode = obj.getString("hm");
        }
        if (obj.containsKey("uc")) {
            this.userCode = obj.getString("uc");
        }
    }

    @Override
    public String toString() {
        return "FuncGroupContext[hostModelCode=" + hostModelCode + ", userCode=" + userCode + "]";
    }
}

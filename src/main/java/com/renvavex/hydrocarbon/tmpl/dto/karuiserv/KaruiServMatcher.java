/*
 * Holds the result of matching a request against a karui service: the service config, the
 * variables read from the request path and the request parameters, each set by the caller.
 * getKaruiServJson is its only derived view, turning the config into a fastjson object.
 */
package com.renvavex.hydrocarbon.tmpl.dto.karuiserv;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.tmpl.dto.config.KaruiServConfig;

import java.util.Map;

/**
 * A request matched to a karui service: the service, the variables taken from its path and the
 * request parameters.
 */
public class KaruiServMatcher {

    private KaruiServConfig karuiServ;
    private Map<String, String> pathVariableMap;
    private Map<String, String> parameters;

    /**
     * The matched service as JSON, or null when no service is set.
     */
    public JSONObject getKaruiServJson() {
        // Converts the config on every call, so each result is a new object reflecting the
        // config's fields at that moment, and changing it does not change the config.
        return karuiServ == null ? null : (JSONObject) JSON.toJSON(karuiServ);
    }

    public KaruiServConfig getKaruiServ() {
        return karuiServ;
    }

    public void setKaruiServ(KaruiServConfig karuiServ) {
        this.karuiServ = karuiServ;
    }

    public Map<String, String> getPathVariableMap() {
        return pathVariableMap;
    }

    public void setPathVariableMap(Map<String, String> pathVariableMap) {
        this.pathVariableMap = pathVariableMap;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }
}

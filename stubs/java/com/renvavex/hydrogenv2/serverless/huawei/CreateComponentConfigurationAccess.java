package com.renvavex.hydrogenv2.serverless.huawei;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cloud call that binds a public port to a component (see CreateComponentSolution).
 */
public class CreateComponentConfigurationAccess {

    /** component id to "publicPort:targetPort" */
    static final Map<String, String> ACCESS = new ConcurrentHashMap<>();

    public CreateComponentConfigurationAccess(String ak, String sk) {
    }

    /**
     * Binds publicPort to targetPort of the component; false when the component is unknown.
     */
    public boolean createAccess(Integer publicPort, int targetPort, String environmentId, String applicationId, String componentId) {
        if (publicPort == null || !CreateComponentSolution.exists(environmentId, applicationId, componentId)) {
            return false;
        }
        ACCESS.put(componentId, publicPort + ":" + targetPort);
        return true;
    }
}

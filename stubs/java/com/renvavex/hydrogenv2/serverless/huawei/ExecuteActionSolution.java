package com.renvavex.hydrogenv2.serverless.huawei;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cloud call that deploys a created component (see CreateComponentSolution).
 */
public class ExecuteActionSolution {

    static final Set<String> DEPLOYED = ConcurrentHashMap.newKeySet();

    public ExecuteActionSolution(String ak, String sk) {
    }

    /**
     * Deploys the component; false when it is unknown.
     */
    public boolean deploy(String environmentId, String applicationId, String componentId) {
        if (!CreateComponentSolution.exists(environmentId, applicationId, componentId)) {
            return false;
        }
        DEPLOYED.add(componentId);
        return true;
    }
}

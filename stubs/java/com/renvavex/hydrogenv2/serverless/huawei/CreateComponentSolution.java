package com.renvavex.hydrogenv2.serverless.huawei;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cloud serverless service that hosts deployed components (the real one runs
 * components on remote machines and can't be reached here). It keeps the components of each
 * environment and application in this process, so the deploy steps can run end to end.
 */
public class CreateComponentSolution {

    /** component id to "environmentId/applicationId" of every component created in this process */
    static final Map<String, String> COMPONENTS = new ConcurrentHashMap<>();

    private final String ak;

    private final String sk;

    public CreateComponentSolution(String ak, String sk) {
        this.ak = ak;
        this.sk = sk;
    }

    /**
     * Creates a component from the jar at jarUrl and returns its id, or null when a value is
     * missing.
     */
    public String createComponent(String name, String environmentId, String applicationId, String jarUrl) {
        if (ak == null || sk == null || name == null || environmentId == null || applicationId == null || jarUrl == null) {
            return null;
        }
        String componentId = UUID.randomUUID().toString();
        COMPONENTS.put(componentId, environmentId + "/" + applicationId);
        return componentId;
    }

    static boolean exists(String environmentId, String applicationId, String componentId) {
        return componentId != null && (environmentId + "/" + applicationId).equals(COMPONENTS.get(componentId));
    }
}

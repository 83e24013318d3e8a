package com.renvavex.hydrogenv2.serverless.huawei;

/**
 * Stand-in for the cloud call that deletes a component (see CreateComponentSolution).
 */
public class DeleteComponentSolution {

    public DeleteComponentSolution(String ak, String sk) {
    }

    /**
     * Deletes the component with its access and deployment; false when it is unknown.
     */
    public boolean deleteComponent(String environmentId, String applicationId, String componentId) {
        if (!CreateComponentSolution.exists(environmentId, applicationId, componentId)) {
            return false;
        }
        CreateComponentSolution.COMPONENTS.remove(componentId);
        CreateComponentConfigurationAccess.ACCESS.remove(componentId);
        ExecuteActionSolution.DEPLOYED.remove(componentId);
        return true;
    }
}

/*
 * Adds the model count to the common flag and message; the count stays 0 when the answer leaves it
 * out.
 */
package com.renvavex.hydrogenv2.rmi.dto;

/**
 * Answer of the model count endpoint.
 */
public class ModelReponse extends MBaseResponse {

    private int modelCount;

    public int getModelCount() {
        return modelCount;
    }

    public void setModelCount(int modelCount) {
        this.modelCount = modelCount;
    }

}

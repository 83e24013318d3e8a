/*
 * Mutable holder pairing a Spec with an AccessControl; both fields start null, and the setters
 * store whatever they are given, null included.
 */
package com.renvavex.hydrogenv2.serverless.huawei.pojo;

public class Model {
    private Spec spec;
    private AccessControl accessControl;

    public Spec getSpec() {
        return spec;
    }

    public void setSpec(Spec spec) {
        this.spec = spec;
    }

    public AccessControl getAccessControl() {
        return accessControl;
    }

    public void setAccessControl(AccessControl accessControl) {
        this.accessControl = accessControl;
    }
}

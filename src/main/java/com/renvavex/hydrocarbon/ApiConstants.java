/*
 * Shared string constants: URL path prefixes and request-data key names, four of which
 * ActionDataMapper drops.
 */
package com.renvavex.hydrocarbon;

public interface ApiConstants {

    String apiPrefix = "/v3";
    String fuseModeKey = "fuseMode";

    String actionIdKey = "actionId";
    String addTmplIdKey = "addTmplId";
    String sourceIdKey = "sourceId";

    String apiV3KsPrefix = "/v3/ks";

    String mainCodeKey = "mainCode";
    String hcMetadataKeyName = "hcMetadataKey";
}

/*
 * Declares a collector of changes across records: fetch a builder per model and record code, then
 * call integrate once.
 */
package com.renvavex.carbon.fg.ops;

import com.renvavex.carbon.common.IntegrationMsg;

/**
 * Collects changes of several records and writes them in one integration.
 */
public interface OpsComplexusIntegrateFactory {

    ProRecordOpsBuilder getProRecordOpsBuilder(String modelCode, String recordCode);

    IntegrationMsg integrate();
}

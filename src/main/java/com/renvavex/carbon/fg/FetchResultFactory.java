/*
 * Given to a fetch group. Attribute changes go through the ops builder and record beans are put,
 * and getFetchFGResult gives the result built from them.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.record.Updatable;

/**
 * Handed to a fetch group to collect its changes to the fetched record.
 */
public interface FetchResultFactory {

    ProRecordOpsBuilder getRecordOpsBuilder();

    <T extends Updatable> FetchResultFactory putRecordBean(T bean);

    FetchResult getFetchFGResult();
}

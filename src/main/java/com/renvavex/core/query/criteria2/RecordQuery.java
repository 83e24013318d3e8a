/*
 * Query on one model that carries page settings and a flag, and converts itself back into a
 * RecordQueryParam.
 */
package com.renvavex.core.query.criteria2;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.record.RecordQueryParam;

public interface RecordQuery extends QueryBase {
    PageParam getPageParam();

    RecordQuery withPageParam(PageParam pageParam);

    String getModelCode();

    boolean isFlag();

    void setFlag(boolean flag);

    RecordQueryParam toRecordQueryParam();
}

/*
 * Extends VersionQueryParam with a record key, so a version query can carry the key of the record
 * it applies to.
 */
package com.renvavex.core.param;

import com.renvavex.carbon.common.VersionQueryParam;

import java.util.Date;

public class RecordVersionQueryParam extends VersionQueryParam {

    private String recordKey;

    public RecordVersionQueryParam() {
    }

    /**
     * Sets only the record code and end; begin, offset and size keep whatever defaults the
     * superclass gives them.
     */
    public RecordVersionQueryParam(String recordKey, String recordCode, Date end) {

        this.recordKey = recordKey;
        this.setRecordCode(recordCode);
        this.setEnd(end);
    }

    /**
     * Copies the record code, begin, end, offset and size from param one by one, and param must be
     * non-null because its getters are called directly.
     */
    public RecordVersionQueryParam(String recordKey, VersionQueryParam param) {

        this.recordKey = recordKey;

        this.setRecordCode(param.getRecordCode());
        this.setBegin(param.getBegin());
        this.setEnd(param.getEnd());
        this.setOffset(param.getOffset());
        this.setSize(param.getSize());
    }

    public final String getRecordKey() {
        return this.recordKey;
    }

    private void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
    }

}

/*
 * Record version query whose encoded key is the record key passed through
 * RelationBuilderImpl.detailTableName.
 */
package com.renvavex.core.param;

import com.renvavex.core.q.relation.RelationBuilderImpl;

public final class RecordVersionSubQuery extends RecordVersionQueryParam {

    private String getEncodedKey() {

        return RelationBuilderImpl.detailTableName(this.getRecordKey());
    }
}

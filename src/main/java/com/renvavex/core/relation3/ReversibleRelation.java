/*
 * A relation with settable source and target fields. Its toReverse call simply returns getReverse,
 * so implementers only need to provide getReverse.
 */
package com.renvavex.core.relation3;

import com.renvavex.carbon.record.Relation;

public interface ReversibleRelation extends Relation {

    void setSourceCode(String sourceCode);

    void setSourceId(long id);

    void setTargetCode(String targetCode);

    void setTargetId(long id);

    void setSourceIdValue(Long value);

    ReversibleRelation getReverse();

    @Override
    default Relation toReverse() {
        return getReverse();
    }
}

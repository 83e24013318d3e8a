/*
 * A relation record that also carries an AccessMode payload, set once through the constructor and
 * read back through getTypeDefinition, with no public way to change it afterwards.
 */
package com.renvavex.core.correlation;

import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.relation.store.RelationRecord;

public final class CorrelatedRelation extends RelationRecord {
    private AccessMode accessMode;

    public CorrelatedRelation(String tenantId, Long parentId, String recordCode, AccessMode payload) {
        super(tenantId, parentId, recordCode);
        this.setPayload(payload);
    }

    public AccessMode getTypeDefinition() {
        return this.accessMode;
    }

    private void setPayload(AccessMode payload) {
        this.accessMode = payload;
    }
}

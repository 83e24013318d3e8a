/*
 * Correlated relation store plus an update of a record's AccessMode payload by id.
 */
package com.renvavex.core.correlation;

import com.renvavex.carboncore.model.AccessMode;

public interface CorrelatedRelationManager extends CorrelatedRelationStore, RelationRepository<CorrelatedRelation> {
    void updatePayload(Long recordId, AccessMode payload);
}

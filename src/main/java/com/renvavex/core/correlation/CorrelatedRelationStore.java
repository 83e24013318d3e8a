/*
 * Repository contract for correlated relations that also reads and saves a record's AccessMode
 * payload by record id and exposes an FGRelationCorrelation through getCorrelation.
 */
package com.renvavex.core.correlation;

import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.RelationCorrelation;

public interface CorrelatedRelationStore extends RelationRepository<CorrelatedRelation>, RelationCorrelation<CorrelatedRelation> {
    AccessMode findPayload(Long recordId);

    void savePayload(Long recordId, AccessMode payload);

    FGRelationCorrelation getCorrelation();
}

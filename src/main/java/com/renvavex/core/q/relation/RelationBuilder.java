/*
 * Chainable contract for recording relation additions and removals by type and guest record code,
 * replaying another RelationOps, and reading back the collected changes.
 */
package com.renvavex.core.q.relation;

import com.renvavex.carbon.fg.ops.RelationOps;

public interface RelationBuilder {

    public RelationBuilder addRelation(Long type, String guestRecordCode);

    public RelationBuilder removeRelation(Long type, String guestRecordCode);

    public RelationBuilder applyRelationOps(RelationOps history);

    public RelationOps getRelationOps();
}

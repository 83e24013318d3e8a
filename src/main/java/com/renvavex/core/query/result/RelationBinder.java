/*
 * Relation record that binds an owner id to a target id, a handle string or a collection of ids,
 * each under an access mode.
 */
package com.renvavex.core.query.result;

import com.renvavex.carboncore.model.AccessMode;

import java.util.Collection;

public interface RelationBinder extends RelationRecord {

    public void bindRelation(Long ownerId, Long targetId, AccessMode mode);

    public void bindRelation(Long ownerId, String handle, AccessMode mode);

    public void bindRelation(Long ownerId, Collection<Long> ids, AccessMode mode);
}

/*
 * Relation attribute that carries an access-mode handle and id sets. It reports owner, child,
 * parent, sibling, ancestor and descendant ids, and link attaches an owner id to a code, a single
 * id or several ids under an access mode.
 */
package com.renvavex.core.query.result;

import com.renvavex.carboncore.model.AccessMode;

import java.util.Collection;

public interface RelationRecord extends IdSetRecord, HandleRecord {

    public Collection<Long> getOwnerIds();

    public Collection<Long> getChildIds();

    public Collection<Long> getParentIds();

    public Collection<Long> getSiblingIds();

    public Collection<Long> getAncestorIds();

    public Collection<Long> getDescendantIds();

    public void link(Long ownerId, String code, AccessMode handle);


    public void link(Long ownerId, Long id, AccessMode handle);

    public void link(Long ownerId, Collection<Long> ids, AccessMode handle);
}

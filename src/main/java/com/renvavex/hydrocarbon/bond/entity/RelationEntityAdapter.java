/*
 * Presents the entity inside a RelationEntity as a RelationEntityView, keeping the relation's name
 * alongside it so sorted relation lists can still report it.
 */
package com.renvavex.hydrocarbon.bond.entity;

import com.renvavex.carbon.entity.RelationEntity;
import com.renvavex.carbonmodel.constant.generator.LeafEntityAdapter;

public final class RelationEntityAdapter extends LeafEntityAdapter implements RelationEntityView {

    private String relationName;

    public RelationEntityAdapter(RelationEntity relationEntity) {
        super(relationEntity.getEntity());
        this.relationName = relationEntity.getRelationName();
    }

    @Override
    public final String getRelationName() {
        return this.relationName;
    }
}

/*
 * Contract pairing a relation name with a settable Entity and a JSON rendering.
 */
package com.renvavex.carbon.entity;

/**
 * An entity reached through a named relation.
 */
public interface FreeRelationEntity {

    String getRelationName();

    Entity getEntity();

    void setEntity(Entity entity);

    String toJson();
}

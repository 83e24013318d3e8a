package com.renvavex.carbon.entity;

/**
 * A related entity held by an {@link Entity}, under one of its structure titles.
 */
public interface RelationEntity extends FreeRelationEntity {
}

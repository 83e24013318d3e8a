/*
 * Field access to a related entity plus the relation's name.
 */
package com.renvavex.hydrocarbon.bond.entity;

/**
 * 实体关联字段
 */
public interface RelationEntityView extends FieldSource {

    String getRelationName();

}

/*
 * Field source that can also report its display title.
 */
package com.renvavex.hydrocarbon.bond.entity;

/**
 * 实体字段
 */
public interface TitledEntity extends FieldSource{

    String getTitle();
}

/*
 * Lets callers obtain an EntityRelation without knowing how it is assembled.
 */
package com.renvavex.core.entity;

import com.renvavex.carbon.entity.EntityRelation;

public interface EntityRelationSource {
    EntityRelation getRelation();
}

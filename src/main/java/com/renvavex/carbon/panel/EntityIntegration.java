/*
 * Declares write operations for entities: one entity, a list, or an entity with its sub entities,
 * plus removal and copying. Every call answers with an IntegrationMsg.
 */
package com.renvavex.carbon.panel;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.common.RemoveDTO;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.fg.CopyParam;

import java.util.List;

/**
 * Writes entities (and their related entities) of one structure.
 */
public interface EntityIntegration {

    IntegrationMsg integrate(Entity entity);

    IntegrationMsg integrate(List<Entity> entities);

    /**
     * Writes the entity together with the sub entities that go with it.
     */
    IntegrationMsg integrate(Entity entity, List<Entity> subEntities);

    /**
     * Removal is driven by a RemoveDTO rather than by an entity.
     */
    IntegrationMsg remove(RemoveDTO removeDTO);

    IntegrationMsg copyIntegrate(CopyParam copyParam);
}

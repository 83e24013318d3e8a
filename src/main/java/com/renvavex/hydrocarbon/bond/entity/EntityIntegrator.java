/*
 * Hands entities to the EntityIntegration that CarbonPanel supplies for a context. It can send a
 * single entity with its junction conditions and related entities, a batch, or a removal by unique
 * code. A null entity or an empty batch is only logged and answered with null.
 */
package com.renvavex.hydrocarbon.bond.entity;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.entity.EntityRemoveDTO;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.EntityIntegration;
import com.renvavex.carbon.record.criteria.ProConJunction;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityIntegrator {

    private Logger LOG = LoggerFactory.getLogger(EntityIntegrator.class);

    public final IntegrationMsg integrateWithJunctions(EntityContext entityContext, Entity entity, List<Entity> wfEntities, Map<Long, ProConJunction> proConJunctionMap) {
        if (entity != null) {
            // Every junction in the map is attached to the entity before integration, so the map
            // must not be null.
            proConJunctionMap.forEach((x, y) -> {
                entity.putConJunction(x, y);
            });
            EntityIntegration entityIntegration = CarbonPanel.getEntityIntegration(entityContext);
            return entityIntegration.integrate(entity, wfEntities);
        }
        else {
            LOG.debug("Invalid operation. Entity is empty.");
            return null;
        }
    }

    public final IntegrationMsg integrateAll(EntityContext entityContext, List<Entity> entities) {
        // The list must be non-null; an empty list yields null instead of an IntegrationMsg.
        if (!entities.isEmpty()) {
            EntityIntegration entityIntegration = CarbonPanel.getEntityIntegration(entityContext);
            return entityIntegration.integrate(entities);
        }
        else {
            LOG.debug("Invalid operation. Entity is empty.");
            return null;
        }
    }

    public static IntegrationMsg removeEntity(EntityContext entityContext, String entityName, String uniqueCode){

        //删除实体
        EntityRemoveDTO removeDTO = new EntityRemoveDTO(entityContext.getStrucTitle(), entityName, uniqueCode, "list-delete");
        EntityIntegration entityIntegration = CarbonPanel.getEntityIntegration(entityContext);
        IntegrationMsg ret = entityIntegration.remove(removeDTO);

        // A failed removal never returns its message: callers get a RuntimeException instead, so a
        // returned value always reports success.
        if (ret.success()) {
            return ret;
        }

        throw new RuntimeException("删除失败");

    }
}

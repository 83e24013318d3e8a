/*
 * Record entity that keeps a map of ProConJunction values keyed by Long ids alongside the leaf
 * entity data. The title constructor looks up the structure container through MetadataFacade. When
 * one exists, it sets the container's name as the model code and stores a new UidManager value
 * under "唯一编码", which getRecordCode reads back.
 */
package com.renvavex.carbon.entity;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecordEntityImpl extends LeafEntityImpl implements RecordEntity {

    private static Logger logger = LoggerFactory.getLogger(RecordEntityImpl.class);

    private Map<Long,ProConJunction> conJunctionMap = new HashMap<Long, ProConJunction>();

    public Map<Long, ProConJunction> getConJunctionMap() {
        return conJunctionMap;
    }

    /**
     * A null sId is ignored. A null conJunction removes the entry for sId instead of storing null,
     * so this method never puts a null value into the map.
     */
    public void putConJunction(Long sId, ProConJunction conJunction){
        if(sId == null)
            return;
        if(this.conJunctionMap == null)
            this.conJunctionMap = new HashMap<Long, ProConJunction>();
        if(conJunction == null)
            this.conJunctionMap.remove(sId);
        else
            this.conJunctionMap.put(sId,conJunction);
    }

    public RecordEntityImpl(RecordEntity recordEntity) {
        super(recordEntity);
        // The source's map is shared, not copied, so putConJunction on either entity is seen by
        // both. The cast throws ClassCastException unless the argument is a RecordEntityImpl.
        this.conJunctionMap = ((RecordEntityImpl)recordEntity).conJunctionMap;
    }

    @Override
    public String toJson() {
        JsonObjectBuilder builder = new JsonObjectBuilder();

        builder.putAllJson(super.toJson());

        return builder.toJsonString();
    }

    public String getRecordCode() {
        return this.getStringValue("唯一编码");
    }

    public RecordEntityImpl(String title) {
        super(title);
        MetadataFacade mf = MetadataFacade.newFacade();
        // When no structure container exists for the title, the model code and "唯一编码" are both
        // left unset.
        String modelCode = mf.getStructureContainer(title) == null ? null : mf.getStructureContainer(title).getName();
        if(modelCode != null) {
            super.setModelCode(modelCode);
            putValue("唯一编码", UidManager.getUID(modelCode));
        }
    }
}

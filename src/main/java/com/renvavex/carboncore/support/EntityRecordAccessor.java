/*
 * Adapts a single EntityImpl to the RecordBinder interface so attribute values can be read by
 * attribute name. The constructor resolves the metadata node at the entity's title path once; each
 * read finds the attribute definition on that node by name and asks the entity for the value
 * stored under the definition's key. Binder creation, multi-value queries and value conversion
 * return null here, and both constructors are private.
 */
package com.renvavex.carboncore.support;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.entity.EntityImpl;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.ChildNode;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.query.adapter.RecordBinder;
import com.renvavex.core.query.adapter.RecordView;

import java.util.Collection;

public final class EntityRecordAccessor extends RecordBinder {
    private EntityImpl entity;

    private MetaModel titleNode;

    /**
     * Takes the model and record codes from the entity itself.
     */
    private EntityRecordAccessor(EntityImpl entity, Integer id) {
        this(entity, entity.getModelCode(), entity.getRecordCode(), id);
    }

    private EntityRecordAccessor(EntityImpl entity, String modelCode, String recordCode, Integer id) {
        super(modelCode, recordCode, id);
        this.entity = entity;
        // Resolved once, so every later lookup works against the structure found at construction
        // time.
        this.titleNode = MetadataFacade.newFacade().getStructureContainer(entity.getTitlePath());
    }

    @Override
    public final RecordView createBinder(String modelCode, String recordCode, Integer id){
        // Returns null, as does createBinderByCode: this accessor creates no further binders.
        return null;
    }

    @Override
    public final RecordView createBinderByCode(String modelCode) {
        return null;
    }

    @Override
    public final Object queryAttrValue(String attrCode, AttributeValueType valueType) {
        AttributeDefinition attr;

        // An attribute name not found on the title node gives null instead of an exception.
        if ((attr = this.titleNode.findByName(attrCode)) == null) {
            return null;
        }

        return this.entity.getTypeValue(attr.getKey(), valueType);
    }

    @Override
    public final Collection<String> queryValues(String attrCode) {
        return null;
    }

    @Override
    public final Object convertAttrValue(String attrCode, String dictType, String targetCode, AttributeValueType valueType) {
        return null;
    }

    @Override
    public final BytesInfoVO queryBytesInfo(String attrCode) {
        AttributeDefinition attr;

        if ((attr = this.titleNode.findByName(attrCode)) == null) {
            return null;
        }

        // Same name lookup as queryAttrValue, then returns the base bytes info of the entity's
        // file info for that key.
        return this.entity.getFileInfoVO(attr.getKey()).getBaseBytesInfo();
    }

    @Override
    protected final Collection<String> queryIdValues(Long nodeId) {
        // Looks up the child node by id on the title node and returns the entity's relation codes
        // kept under that node's key.
        ChildNode node = this.titleNode.findEntryById(nodeId);
        return this.entity.getRelationCodes(node.getKey());
    }
}

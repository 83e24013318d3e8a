/*
 * Thin subclass of EntityConJunctionBuilder that passes null as the first argument to the parent.
 * The private constructor derives the model code, the schema entry (looked up by liaCode) and the
 * accessor from record settings.
 */
package com.renvavex.core.criteria;

import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.schema.node.EntitySchema;

public final class ConJunctionFactoryImpl extends EntityConJunctionBuilder {

    public ConJunctionFactoryImpl(String modelCode, EntitySchema node, AttributeAccessor factoryContext) {
        super(null, modelCode, node, factoryContext);
    }

    private ConJunctionFactoryImpl(RecordSettingsImpl recordSettings, String liaCode) {
        super(null, recordSettings.getModelCode(),
                recordSettings.getStruc().findEntryByName(liaCode),
                new AttributeAccessor(recordSettings.getFieldConfig()));
    }

}

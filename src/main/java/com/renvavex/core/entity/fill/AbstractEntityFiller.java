/*
 * Fills a LeafEntity from an FGRecord according to a MetaModel, in two passes over the model's
 * fields. The first pass copies plain attributes from the record itself. The second pass resolves
 * relation fields through the relation correlation and guest records held by refCache, the record
 * source passed to the constructor. Each value goes through the inherited fillEntityField or
 * buildReference, so conversion and limits come from the superclass configured here.
 */
package com.renvavex.core.entity.fill;

import com.renvavex.carbon.entity.LeafEntity;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.loader.EntityLoader;
import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.message.ErrorCode;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.IndexSchema;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.schema.node.VirtualField;
import com.renvavex.core.message.MessageFactory;
import com.renvavex.core.convert.ErrorFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 将FGRecord转换为RecordEntity
 */
public abstract class AbstractEntityFiller<E extends RecordEntity> extends FieldValueFiller implements EntityLoader<E> {

    private static Logger logger;

    static {
        LoggerFactory.getLogger(AbstractEntityFiller.class);
    }

    /**
     * The accessor is built from the context's field config, and the context limit and the record
     * source go to the superclass together with it, so fillEntity reads guest records through that
     * same source.
     */
    public AbstractEntityFiller(RecordSettingsImpl context, RecordSource refCache) {
        super(context, new AttributeAccessor(context.getFieldConfig()), context.getLimit(), refCache);
    }

    /**
     * 根据模型定义，将Record的属性及关系填充到entity中
     *
     * @param model
     * @param record
     * @param entity
     */
    protected final void fillEntity(MetaModel model, FGRecord record, LeafEntity entity) {
        // A null record leaves the entity untouched rather than clearing its fields.
        if (record == null) {
            return;
        }
        String recordCode = record.getRecordCode();
        String modelCode = record.getModelCode();
        //attributes exclude the relation ones
        for (AttributeDefinition definition : model.getAttributes()) {
            // Relation fields are skipped here because the second pass fills them from guest
            // records.
            if (definition instanceof IndexSchema) {
                continue;
            }
            // An attribute named like the record's model code, compared ignoring case, takes the
            // record code itself instead of an attribute value.
            if (modelCode.equalsIgnoreCase(definition.getName())) {
                entity.putValue(definition.getKey(), recordCode);
            } else {
                FGAttribute attr = record.getAttribute(definition.getName());
                fillEntityField(definition, attr, entity, record);
            }
        }
        String recordModelCode = record.getModelCode();
        Collection<IndexSchema> schemas = model.getScalars();
        //goes through the relations
        if (!schemas.isEmpty()) {
            FGRelationCorrelation correlation = refCache.getRelationCorrelation(recordModelCode, recordCode);
            // If the record has no correlation, no relation field is written at all, not even as
            // empty.
            if (correlation != null) {
                for (IndexSchema schema : model.getScalars()) {
                    Long relationId = schema.getIdValue();
                    Collection<String> relationRecordCodes = correlation.getGuestRecordCodes(relationId);
                    if (schema instanceof VirtualField) {
                        // A null code collection counts as zero related records, so three guest
                        // codes give the virtual field the value 3.
                        Integer count = relationRecordCodes == null ? 0 : relationRecordCodes.size();
                        //virtual field holds the count of related records
                        FGAttribute attr = ErrorFactory.createError("", count);
                        fillEntityField(schema, attr, entity, null);
                        continue;
                    }
                    // No related records still calls fillEntityField with a null attribute, so the
                    // field gets whatever the filler writes for a missing value.
                    if (relationRecordCodes == null || relationRecordCodes.isEmpty()) {
                        fillEntityField(schema, null, entity, null);
                        continue;
                    }
                    String attrName = schema.getName();
                    String mCode = this.schema.getHelper().getLinkName(relationId);
                    // A relation id with no link name only produces a warning, and the field is
                    // left unset.
                    if (mCode == null) {
                        MessageContext.addWarning(MessageFactory.createFromTemplateForModel(ErrorCode.RELATION_DELETED, recordModelCode, "被删除的关系Code:" + relationId));
                        continue;
                    }
                    // A required relation with exactly one guest stores a single value, not a
                    // list; if that guest record cannot be found, nothing is written.
                    if (schema.isRequired() && relationRecordCodes.size() == 1) {
                        String code = relationRecordCodes.iterator().next();
                        FGRecord guestRecord = refCache.getRecord(mCode, code);
                        if (guestRecord != null) {
                            FGAttribute attr = guestRecord.getAttribute(attrName);
                            fillEntityField(schema, attr, entity, guestRecord);
                        }
                        continue;
                    }
                    // Guests that are missing or lack the attribute are dropped, so the stored
                    // list can be shorter than the code list or even empty.
                    List<Object> localDates = new ArrayList<Object>();
                    for (String relatedCode : relationRecordCodes) {
                        FGRecord guestRecord = refCache.getRecord(mCode, relatedCode);
                        if (guestRecord != null) {
                            FGAttribute attr = guestRecord.getAttribute(attrName);
                            if (attr != null) {
                                Object info = buildReference(schema, attr, guestRecord);
                                localDates.add(info);
                            }
                        }
                    }
                    entity.putValue(schema.getKey(), localDates);
                }
            }
        }
    }
}

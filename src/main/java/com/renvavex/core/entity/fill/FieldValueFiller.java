/*
 * Copies attribute values from a stored record into a LeafEntity. It picks the conversion from the
 * kind of schema node that describes each attribute. fillEntityField is the entry point. Plain
 * fields are converted through the AttributeAccessor. Reference-like fields become ReferenceInfo
 * objects, and their label comes from looking up the referenced record through refCache via
 * findRecord or buildReferenceByCode. Relation nodes go through buildReference, which reads file
 * columns from the same record. The kind passed at construction decides, in clearField, whether a
 * missing value is written as null or left untouched.
 */
package com.renvavex.core.entity.fill;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.common.FileInfo;
import com.renvavex.carbon.entity.CascadeReferenceInfo;
import com.renvavex.carbon.entity.LeafEntity;
import com.renvavex.carbon.entity.ReferenceInfo;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.field.meta.NamedFieldSpec;
import com.renvavex.core.query.result.IdSetRecord;
import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.IndexSchema;
import com.renvavex.core.schema.node.ItemRefField;
import com.renvavex.core.schema.node.RefSelectField;
import com.renvavex.core.schema.node.VirtualField;
import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.loader.source.impl.CachedRecordSource;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fills entity fields from records.
 */
public class FieldValueFiller {

    private static Logger logger;

    static {
        LoggerFactory.getLogger(FieldValueFiller.class);
    }

    /**
     * Source used to look up referenced records.
     */
    protected RecordSource refCache;

    /**
     * the metadata of RecordSettings.
     */
    protected RecordSettingsImpl schema;

    /**
     * Field resolver.
     */
    private AttributeAccessor converter;

    /**
     * Data kind.
     */
    private Integer kind;

    /**
     * When no cache is given, a CachedRecordSource over the schema is created, so refCache is set
     * for every later lookup.
     */
    public FieldValueFiller(RecordSettingsImpl schema, AttributeAccessor converter, Integer kind, RecordSource cache) {
        this.schema = schema;
        this.converter = converter;
        this.kind = kind;
        if (cache == null) {
            this.refCache = new CachedRecordSource(schema);
        } else {
            this.refCache = cache;
        }

    }

    /**
     * Fill field to Entity based on MetaModel.
     *
     * @param node   the node of RecordModel
     * @param member the item of attrbutes
     * @param entity the entity to insert value
     * @param store  the record to read related values from
     */
    protected final void fillEntityField(AttributeDefinition node, FGAttribute member, LeafEntity entity, FGRecord store) {
        // A null member clears the field, except for cascade-reference items, whose value is built
        // from parent attributes of store rather than from member. Every other branch below reads
        // member, so they rely on this check to run only with a non-null member.
        if (member == null && node.getLookup() != ModelType.CASCADE_REFERENCE_ITEM) {
            clearField(node, entity);
            return;
        }
        if (node instanceof RefSelectField) {
            RefSelectField selectField = (RefSelectField) node;
            String label = selectField.getLabel();
            String value = member.getString();
            // A code rejected by UidManager.isBad leaves the entity field untouched, and so does a
            // referenced record that is not found; neither case calls clearField.
            if (!UidManager.isBad(value)) {
                // The helper maps the label item to the model it belongs to. The member's string
                // is used as the record code in that model. That record's label attribute gives
                // the display value, which is also converted to a string for the ReferenceInfo.
                String belongModel = schema.getHelper().getItemBelongModel(label);
                FGRecord data = findRecord(belongModel, value);
                if (data != null) {
                    FGAttribute attr = data.getAttribute(label);
                    Object labelValue = converter.getAttributeValue(attr, node.getValueType());
                    entity.putValue(node.getKey(), new ReferenceInfo(value, labelValue, (String) TypeConverter.convertValue(labelValue, node.getValueType(), AttributeValueType.STRING)));
                }
            }
        } else if (node instanceof VirtualField) {//虚拟字段
            // Virtual fields store the attribute's inherent value as is, with no conversion by
            // value type.
            entity.putValue(node.getKey(), member.getInherentTypeValue());
        } else if (node instanceof IndexSchema) {//关联关系字段
            // The reference's code is store's record code, not the member's value.
            ReferenceInfo ref = buildReference((IndexSchema) node, member, store);
            entity.putValue(node.getKey(), ref);
        } else if (node.getLookup() == ModelType.CASCADE_REFERENCE_ITEM) {
            String name = node.getName();
            //获取父级
            List<String> parents = schema.getHelper().getParentNames(name);
            List<ReferenceInfo> refInfo = new ArrayList<>();
            refInfo.add(new ReferenceInfo(null, null, null));
            for (int i = 1; i < parents.size(); i++) {
                String parentName = parents.get(i);
                FGAttribute parentMember = store.getAttribute(parentName);
                if (parentMember != null) {
                    ReferenceInfo ri = buildReferenceByCode(parentName, parentMember.getString(), AttributeValueType.STRING);
                    if (ri != null)
                        refInfo.add(ri);
                }
            }
            CascadeReferenceInfo cri = new CascadeReferenceInfo(refInfo);
            // When the combined cascade value is null, the field is cleared instead of storing the
            // empty cascade.
            if (cri.getValue() == null) {
                clearField(node, entity);
                return;
            }
            entity.putValue(node.getKey(), cri);
        } else if (node instanceof ItemRefField) {//关联字段
            fillReference((ItemRefField) node, member, entity);
        } else {
            // A null inherent value clears the field before any conversion is tried.
            if (member.getInherentTypeValue() == null) {
                clearField(node, entity);
                return;
            }
            AttributeValueType valueType = node.getValueType();
            // IdSetRecord members carry several values and are resolved together, using the node's
            // parent id. FILE-typed plain fields are skipped, so the entity keeps whatever value
            // it had.
            if (member instanceof IdSetRecord) {
                entity.putValue(node.getKey(), converter.resolveMultiValue((IdSetRecord) member, valueType, node.getParentId()));
            } else if (valueType != AttributeValueType.FILE) {//文件类型不在此处填充
                Object value = converter.getAttributeValue(member, valueType);
                entity.putValue(node.getKey(), value);
            }
        }
    }

    /**
     * For FILE value types, this builds a FileInfo from three groups of store columns named after
     * the attribute through ColumnNames: the main file, the icon and the thumbnail. Each group
     * starts from the previous group's values and overrides only the columns present. A thumbnail
     * with no suffix column therefore reuses the icon's suffix, or the main file's suffix if the
     * icon has none either. The label is the main file's name. Other types are converted and
     * paired with their string form. Both cases use store's record code as the reference code.
     */
    protected final ReferenceInfo buildReference(IndexSchema relation, FGAttribute attribute, FGRecord store) {
        AttributeValueType valueType = relation.getValueType();
        String fieldKey = attribute.getName();
        /*属于文件信息时,需作特殊处理*/
        if (AttributeValueType.FILE == valueType) {
            String key = null;
            String name = null;
            String suffix = null;
            Double sizeKb = null;
            //当前文件信息
            FGAttribute att = store.getAttribute(ColumnNames.fileKeyName(fieldKey));
            if (att != null) {
                key = att.getString();
            }
            att = store.getAttribute(ColumnNames.fileNameName(fieldKey));
            if (att != null) {
                name = att.getString();
            }
            att = store.getAttribute(ColumnNames.fileSuffixName(fieldKey));
            if (att != null) {
                suffix = att.getString();
            }
            att = store.getAttribute(ColumnNames.fileSizeKbName(fieldKey));
            if (att != null) {
                sizeKb = att.getDouble();
            }
            // The main file info is created before the icon columns are read, so the reassignments
            // below do not change it.
            BytesInfoVO f = new BytesInfoVO(store.getModelCode(), key, name, suffix, sizeKb);
            //图标信息，缺失的项沿用上面的值
            att = store.getAttribute(ColumnNames.fileIconKeyName(fieldKey));
            if (att != null) {
                key = att.getString();
            }
            att = store.getAttribute(ColumnNames.fileIconNameName(fieldKey));
            if (att != null) {
                name = att.getString();
            }
            att = store.getAttribute(ColumnNames.fileIconSuffixName(fieldKey));
            if (att != null) {
                suffix = att.getString();
            }
            att = store.getAttribute(ColumnNames.fileIconSizeKbName(fieldKey));
            if (att != null) {
                sizeKb = att.getDouble();
            }
            BytesInfoVO iconInfo = new BytesInfoVO(store.getModelCode(), key, name, suffix, sizeKb);

            //缩略图信息，缺失的项沿用上面的值
            att = store.getAttribute(ColumnNames.fileThnKeyName(fieldKey));
            if (att != null) {
                key = att.getString();
            }
            att = store.getAttribute(ColumnNames.fileThnNameName(fieldKey));
            if (att != null) {
                name = att.getString();
            }
            att = store.getAttribute(ColumnNames.fileThnSuffixName(fieldKey));
            if (att != null) {
                suffix = att.getString();
            }
            att = store.getAttribute(ColumnNames.fileThnSizeKbName(fieldKey));
            if (att != null) {
                sizeKb = att.getDouble();
            }
            BytesInfoVO thumbInfo = new BytesInfoVO(store.getModelCode(), key, name, suffix, sizeKb);
            FileInfo value = new FileInfo(f, iconInfo, thumbInfo);
            return new ReferenceInfo(store.getRecordCode(), value, value.getBaseBytesInfo().getName());
        } else {//非File类型直接读取返回
            Object labelValue = converter.getAttributeValue(attribute, valueType);
            String labelValuestr = (String) TypeConverter.convertValue(labelValue, valueType, AttributeValueType.STRING);
            return new ReferenceInfo(store.getRecordCode(), labelValue, labelValuestr);
        }

    }

    /**
     * Retrieve the label saved in table, and set to entity.
     *
     * @param node   the node of RecordModel
     * @param member the item of attribute
     * @param entity the entity to set value of retrieved label
     */
    private void fillReference(ItemRefField node, FGAttribute member, LeafEntity entity) {
        // A null member or a bad code leaves the field as it is. Only a valid code whose record
        // cannot be found clears it.
        if (member == null) {
            return;
        }
        String value = member.getString();
        String containerName = node.getName();
        if (UidManager.isBad(value)) {
            return;
        }
        ReferenceInfo ri = buildReferenceByCode(containerName, value, node.getValueType());
        if (ri == null) {
            clearField(node, entity);
            return;
        } else {
            entity.putValue(node.getKey(), ri);
        }
    }

    /**
     * containerName resolves to a NamedFieldSpec. Its name selects the model to search, and its
     * code names the attribute used as the label. Returns null when code is null or no record
     * matches, and callers treat that as no reference.
     */
    private ReferenceInfo buildReferenceByCode(String containerName, String code, AttributeValueType valueType) {
        NamedFieldSpec field = schema.getHelper().getContainer(containerName);
        if (code != null) {
            FGRecord data = findRecord(field.getName(), code);
            if (data != null) {
                FGAttribute attr = data.getAttribute(field.getCode());
                Object labelValue = converter.getAttributeValue(attr, valueType);
                return new ReferenceInfo(code, labelValue, (String) TypeConverter.convertValue(labelValue, valueType, AttributeValueType.STRING));
            }
        }
        return null;
    }

    /**
     * Find the item of label,
     * which we use to build {@link ReferenceInfo}.
     *
     * @param entityName the name of entity to query
     * @param recordCode the id of item to retrieve
     * @return the item matched row if found, null otherwise
     */
    private FGRecord findRecord(String entityName, String recordCode) {
        // All referenced-record lookups go through refCache, the source fixed in the constructor.
        return refCache.getRecord(entityName, recordCode);
    }

    private void clearField(AttributeDefinition node, LeafEntity entity) {
        // When kind equals RecordSettingsImpl.DEFAULT_ONE, clearing does nothing and existing
        // entity values survive missing data. Any other kind overwrites the key with null.
        if (RecordSettingsImpl.DEFAULT_ONE.equals(kind)) {
            return;
        }
        entity.putValue(node.getKey(), null);
    }

    public final AttributeAccessor getConverter() {
        return converter;
    }

    public final Integer getKind() {
        return kind;
    }
}

/*
 * Reads one Mongo document into the record model. The constructor takes _id as the record code and
 * walks every key, mapping each one through the model's item aliases into a flat attribute list.
 * Multi-enum arrays are joined into comma-separated values, and multi-line groups become separate
 * child records. toRecord and toRecordInfo then wrap the collected values and children.
 */
package com.renvavex.core.persist.mongo.document;

import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.convert.AttributeConverter;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.result.AttributeRecord;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.query.result.node.RecordImpl;
import com.renvavex.core.query.result.node.SerializableLeaf;
import com.renvavex.core.source.Attribute2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentRecordReader {
    private static Logger logger = LoggerFactory.getLogger(DocumentRecordReader.class);
    private String modelCode;
    private String recordCode;
    private ItemListRecord<Attribute2> values;
    private Collection<ItemListRecord<Attribute2>> relations = new ArrayList<>();
    private Document document;

    public DocumentRecordReader(String modelCode, Document doc) {
        this.document = doc;
        this.modelCode = modelCode;
        // _id must be stored as a string, because getString casts the value.
        recordCode = doc.getString("_id");
        values = new SerializableLeaf(modelCode, recordCode);
        fillValues(doc);
    }

    private void fillValues(Document doc) {
        MetadataFacade metadata = MetadataFacade.newFacade();
        ModelType type = null;
        for (String item : doc.keySet()) {
            // Each document key is mapped through the model's item alias. That alias, not the raw
            // key, drives the type lookup and becomes the attribute name.
            String key = metadata.getItemAlias(modelCode, item);
            // Keys with no known type, and every case that only breaks, fall through to the
            // generic conversion at the end of the loop.
            if ((type = metadata.getItemType(key)) != null) {
                switch (type) {
                    case BIZ_ITEM:
                    case PRIMARY_ITEM:
                        break;
                    case VALUE_ITEM:
                        break;
                    case ENUM_ITEM:
                    case PREENUM_STRING_ITEM:
                    case CASCADE_ENUM_ITEM:
                        break;
                    case MULTI_ENUM_ITEM:
                        // 多选枚举以逗号拼接成一个值
                        Object obj = doc.get(item);
                        String string = null;
                        // A missing or non-array value leaves string null, and the item is still
                        // added from a null CSV. For example, ["a","b"] becomes "a,b".
                        if (obj != null && obj instanceof Collection) {
                            string = String.join(",", (Collection) obj);
                        }
                        values.addItem(AttributeConverter.createFromCsv(key, string));
                        continue;
                    case DIMENSION_ENUM_ITEM:
                        break;
                    case MULTI_LINE_GROUP:
                        // 多行组：每个子文档生成一条关联记录
                        List<Document> list = doc.getList(item, Document.class);
                        if (list != null && !list.isEmpty()) {
                            list.forEach(sub -> {
                                // Each sub-document becomes a leaf named by the group alias, keyed
                                // by the model's primary-key column read from the sub-document.
                                // Its fields are aliased against the group, not the model.
                                ItemListRecord<Attribute2> line = new SerializableLeaf(key, sub.getString(ColumnNames.primaryKeyName(modelCode)));
                                sub.keySet().forEach(t -> line.addItem(AttributeConverter.createByType(metadata.getItemAlias(key, t), sub.get(t))));
                                relations.add(line);
                            });
                        }
                        // The group key itself is never added as a top-level attribute.
                        continue;
                    default:
                        break;
                }
            }
            values.addItem(AttributeConverter.createByType(key, doc.get(item)));
        }
    }

    public final AttributeRecord toRecord() {
        return new RecordImpl(values, relations);
    }

    public final DatedRecordHolder toRecordInfo() {
        return new EditableRecord(this.toRecord());
    }

    private String toJson() {
        return document.toJson();
    }
}

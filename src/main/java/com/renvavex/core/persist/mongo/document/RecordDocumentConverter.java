/*
 * Builds a Mongo document from one dated record: the record code becomes _id, and each attribute
 * is stored under its metadata short name. Multi-enum values become string arrays, and all other
 * values keep their inherent typed value.
 */
package com.renvavex.core.persist.mongo.document;

import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.query.result.ValueRecord;

import java.util.Arrays;
import java.util.List;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * mongo 文档转换
 */

public class RecordDocumentConverter {
    private static Logger logger = LoggerFactory.getLogger(RecordDocumentConverter.class);
    private DatedRecordHolder record;


    public RecordDocumentConverter(DatedRecordHolder record) {
        if (record==null) throw new RuntimeException("参数不能为NULL");
        this.record = record;
    }

    public final Document toDocument() {
        MetadataFacade metadata = MetadataFacade.newFacade();
        Document document = new Document();
        // _id is appended before the attributes. When the record is an EditableRecord, getItems
        // also stamps its edit time at this point.
        document.append("_id", record.getRecordCode());
        for (ValueRecord valueRecord : record.getItems()) {
            // Multi-enum items are stored as string arrays split on commas, e.g. "a,b" becomes
            // ["a","b"]. A null value is stored as null.
            if (metadata.isMultiEnumType(valueRecord.getName())) {
                String value = valueRecord.getStringValue();
                List<String> items = null;
                if (value != null) {
                    items = Arrays.asList(value.split(","));
                }
                document.append(metadata.getItemShortName(valueRecord.getName()), items);
                continue;
            }
            // append replaces an existing key, so if two attributes share a short name, the later
            // one overwrites the earlier.
            document.append(metadata.getItemShortName(valueRecord.getName()), valueRecord.getInherentTypeValue());
        }
        return document;
    }

}

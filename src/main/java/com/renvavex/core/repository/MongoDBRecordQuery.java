/*
 * Reads a model's records back from its MongoDB collection by record code. Single and batch
 * lookups go through findDocument and findDocuments, and both apply buildProjection so the fields
 * named by the model's link ids are left out. Each document found is turned into a record by a
 * DocumentRecordReader: toRecord for the query methods, and toRecordInfo for queryPersistOne.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.persist.RecordRepository;
import com.renvavex.core.persist.mongo.MongoConnector;
import com.renvavex.core.persist.mongo.document.DocumentRecordReader;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.source.RecordNode;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Projections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.springframework.stereotype.Repository;

@Repository("MongoDBRecordQuery")
public class MongoDBRecordQuery implements RecordRepository {

	@Override
	public RecordNode query(String modelCode, String recordCode) {
		// Null when no document has that _id.
		Document document = findDocument(modelCode, recordCode);
		if (document != null) {
			DocumentRecordReader reader = new DocumentRecordReader(modelCode, document);
			return reader.toRecord();
		}
		return null;
	}

	@Override
	public DatedRecordHolder queryPersistOne(String modelCode, String recordCode) {
		Document document = findDocument(modelCode, recordCode);
		if (document != null) {
			DocumentRecordReader reader = new DocumentRecordReader(modelCode, document);
			return reader.toRecordInfo();
		}
		return null;
	}

	private Document findDocument(String modelCode, String recordCode) {
		MongoCollection<Document> collection = MongoConnector.getCollection(modelCode);
		Bson projection = buildProjection(modelCode);
		return collection.find(Filters.eq("_id", recordCode)).projection(projection).first();
	}

	private FindIterable<Document> findDocuments(String modelCode, Collection<String> recordCodes) {
		MongoCollection<Document> collection = MongoConnector.getCollection(modelCode);
		Bson projection = buildProjection(modelCode);
		// Matches any listed code, and codes with no document are simply absent. Results come in
		// database order, which is not necessarily list order.
		return collection.find(Filters.in("_id", recordCodes)).projection(projection);
	}

	/**
	 * Without link ids the projection is null, so the whole document comes back; otherwise each
	 * listed field is excluded.
	 */
	private static Bson buildProjection(String modelCode) {
		MetadataFacade facade = MetadataFacade.newFacade();
		List<String> linkItemIds = facade.getLinkIds(modelCode);
		if (linkItemIds == null) {
			return null;
		}
		return Projections.exclude(linkItemIds);
	}

	@Override
	public List<FGRecord> query(String modelCode, Collection<String> recordCodeList) {
		// The list starts empty and is returned even when no document matches, so callers get an
		// empty list rather than null.
		List<FGRecord> records = new ArrayList<>();
		FindIterable<Document> ireable = findDocuments(modelCode, recordCodeList);
		if (ireable != null) {
			for (Document document : ireable) {
				DocumentRecordReader reader = new DocumentRecordReader(modelCode, document);
				records.add(reader.toRecord());
			}
			return records;
		}
		return records;
	}

	@Override
	public List<DatedRecordHolder> queryPersistOne(String modelCode, Collection<String> recordCodeList) {
		List<DatedRecordHolder> records = new ArrayList<>();
		FindIterable<Document> ireable = this.findDocuments(modelCode, recordCodeList);
		if (ireable != null) {
			for (Document document : ireable) {
				DocumentRecordReader reader = new DocumentRecordReader(modelCode, document);
				records.add(reader.toRecordInfo());
			}
			return records;
		}
		return records;
	}

	@Override
	public BytesInfoVO queryOneBytes(String recordCode, String multiAttrCode, String multiAbcAttr,
			String abcAttr) {
		return null;
	}

	@Override
	public Date lock(String modelCode, String recordCode) {
		return null;
	}

	@Override
	public void lock(String modelCode) {

	}

}

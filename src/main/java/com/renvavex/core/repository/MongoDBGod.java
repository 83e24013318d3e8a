/*
 * Applies a batch of record changes to MongoDB, with one collection per model code. bless first
 * deletes the removed records, then groups the dated records by model code and indexes the
 * correlations by record code. Between starting and committing a transaction on a client session,
 * it inserts dirty records and updates the others by _id. Any exception during the writes aborts
 * the transaction and is rethrown as a RuntimeException, and the session is closed in every case.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.core.record.RecordIdentity;
import com.renvavex.core.correlation.RelationDescriptor;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.persist.change.RecordBlessor;
import com.renvavex.core.persist.mongo.MongoConnector;
import com.renvavex.core.persist.mongo.document.RecordDocumentConverter;
import com.renvavex.core.query.result.DatedRecord;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.mongodb.client.ClientSession;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.FindOneAndUpdateOptions;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository("MongoDBGod")
public class MongoDBGod implements RecordBlessor {

	private static Logger logger = LoggerFactory.getLogger(MongoDBGod.class);

	public boolean giveUp(RecordIdentity context, Collection<RemoveRecordInfo> removedRecordInfos) {
		// Each model's removed records are deleted from its collection by _id.
		for (RemoveRecordInfo info : removedRecordInfos) {
			// Filters.in deletes every document whose _id is among the info's record codes, and
			// codes with no document are ignored.
			MongoConnector.getCollection(info.getModelCode()).deleteMany(Filters.in("_id", info.getRecordCodes()));
		}
		return true;
	}

	@Override
	public <T extends RelationDescriptor & RelationCorrelation> void bless(RecordIdentity context,
			Collection<DatedRecordHolder> records, Collection<T> correlations,
			Collection<RemoveRecordInfo> removedRecordInfos) {
		// Deletions run before the session and transaction start, so a later abort does not
		// restore them.
		this.giveUp(context, removedRecordInfos);

		Map<String, Collection<DatedRecordHolder>> modelRecords = new HashMap<>();
		groupByModelCode(records, modelRecords, DatedRecord::getModelCode);

		Map<String, T> linkMap = new HashMap<>();
		for (T correlation : correlations) {
			// If two correlations share a record code, the later one wins.
			linkMap.put(correlation.getRecordCode(), correlation);
		}

		MongoClient mongoClient = MongoConnector.getClient();

		ClientSession clientSession = mongoClient.startSession();

		try {
			FindOneAndUpdateOptions findOneAndUpdateOptions = new FindOneAndUpdateOptions().upsert(true)
					.maxTime(5L, TimeUnit.SECONDS);

			clientSession.startTransaction();
			modelRecords.forEach((modelCode, recordGroup) -> {
				MongoCollection<Document> collection = MongoConnector.getCollection(modelCode);
				for (DatedRecordHolder record : recordGroup) {
					String recordCode = record.getRecordCode();
					T correlation = linkMap.get(recordCode);
					Document document = buildDocument(record, correlation);
					// Dirty records are inserted whole. Other records have every built field
					// written with $set on the document with the same _id, and an update that
					// matches no document changes nothing.
					if (record.isDirty()) {
						collection.insertOne(document);
					} else {
						collection.updateOne(Filters.eq("_id", recordCode), new Document("$set", document));
					}
				}
			});
			clientSession.commitTransaction();
		} catch (Exception anyType) {

			// Only the exception's class and message reach standard error, because the thrown
			// RuntimeException does not carry the original as its cause.
			clientSession.abortTransaction();

			System.err.println(anyType.getClass().getName() + ": " + anyType.getMessage());
			throw new RuntimeException("mongdb写入时出错");

		} finally {
			if (clientSession != null) {
				clientSession.close();
			}
		}
	}

	/**
	 * Starts from the converter's document. When a correlation with relation types is given, it
	 * adds one field per relation id, named by the id's string. For a ONE cardinality the field
	 * holds the first guest code, or null when there are no codes; otherwise it holds the whole
	 * collection. For example, id 7 with ONE and codes [r1, r2] adds "7": "r1".
	 */
	private static <T extends RelationCorrelation & RelationDescriptor> Document buildDocument(DatedRecordHolder record,
			T correlation) {
		// 此处无需区分 correlation是否更新， 统一全部设置关系属性值
		Document document = new RecordDocumentConverter(record).toDocument();
		if (correlation == null) {
			return document;
		}
		MetadataFacade facade = MetadataFacade.newFacade();
		if (correlation.getRelationTypes() == null) {
			return document;
		}
		for (Long linkId : (Collection<Long>) correlation.getRelationTypes()) {
			Collection<String> guestRecordCodes = correlation.getGuestRecordCodes(linkId);
			Cardinality cardinality = facade.getLinkInfo(linkId);
			if (cardinality == Cardinality.ONE) {
				String guestRecordCode = guestRecordCodes != null ? guestRecordCodes.iterator().next() : null;
				document.append(linkId.toString(), guestRecordCode);
			} else {
				document.append(linkId.toString(), guestRecordCodes);
			}
		}
		return document;
	}

	private static <T> void groupByModelCode(Collection<T> source, Map<String, Collection<T>> modelRecords,
			Function<T, String> modelCodeFunction) {
		for (T object : source) {
			String modelCode = modelCodeFunction.apply(object);
			Collection<T> records = MapUtil.nullAddedArrayListGet(modelRecords, modelCode);
			records.add(object);
		}
	}
}

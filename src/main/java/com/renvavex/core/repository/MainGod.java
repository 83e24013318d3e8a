/*
 * Splits one batch of record changes across three stores by the type of model each item belongs
 * to. Document models go to the MongoDBGod bean, service models go to the ServiceGod bean, and
 * every other type goes to the SQLGod bean. bless partitions the removals, the dated records and
 * the correlations separately, each by its own model code. It then calls bless on each store whose
 * three lists are not all empty, in the order SQL, MongoDB, service. The class is @Transactional,
 * so Spring runs bless inside a transaction.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.record.RecordIdentity;
import com.renvavex.core.correlation.RelationDescriptor;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.persist.change.RecordBlessor;
import com.renvavex.core.query.result.DatedRecord;
import com.renvavex.core.query.result.DatedRecordHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Function;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("MainGod")
@Transactional
public class MainGod implements RecordBlessor {

	private static Logger logger = LoggerFactory.getLogger(MainGod.class);

	@Resource(name = "SQLGod")
	protected RecordBlessor sqlGod;

	@Resource(name = "MongoDBGod")
	protected RecordBlessor mongoDBGod;

	@Resource(name = "ServiceGod")
	protected RecordBlessor serviceGod;

	/**
	 * Appends each item to exactly one target, chosen by the type of the model code the function
	 * extracts, and keeps source order. A null source adds nothing. For example, codes typed
	 * DOCUMENT_MODEL, SERVICE_MODEL and any other type go to the MongoDB, service and SQL targets
	 * respectively.
	 */
	private static <T> void partitionByModelCode(Collection<T> source, Collection<T> sqlTarget,
			Collection<T> mongodbTarget, Collection<T> serviceTarget, Function<T, String> itemCodeFunction) {
		if (source == null) {
			return;
		}
		for (T t : source) {
			String modelCode = itemCodeFunction.apply(t);
			ModelType modelType = MetadataFacade.newFacade().getItemType(modelCode);
			switch (modelType) {
			case DOCUMENT_MODEL:
				mongodbTarget.add(t);
				break;
			case SERVICE_MODEL:
				serviceTarget.add(t);
				break;
			default:
				sqlTarget.add(t);
			}
		}
	}

	@Override
	public <T extends RelationDescriptor & RelationCorrelation> void bless(RecordIdentity context,
			Collection<DatedRecordHolder> records, Collection<T> correlations,
			Collection<RemoveRecordInfo> removedRecordInfos) {
		Collection<RemoveRecordInfo> sqlRemovePads = new ArrayList<>();
		Collection<RemoveRecordInfo> mongodbRemovePads = new ArrayList<>();
		Collection<RemoveRecordInfo> serviceRemovePads = new ArrayList<>();
		partitionByModelCode(removedRecordInfos, sqlRemovePads, mongodbRemovePads, serviceRemovePads,
				RemoveRecordInfo::getModelCode);

		Collection<DatedRecordHolder> sqlCreatedPads = new ArrayList<>();
		Collection<DatedRecordHolder> mongodbCreatedPads = new ArrayList<>();
		Collection<DatedRecordHolder> serviceCreatedPads = new ArrayList<>();
		partitionByModelCode(records, sqlCreatedPads, mongodbCreatedPads, serviceCreatedPads,
				DatedRecord::getModelCode);

		Collection<T> sqlLinkPads = new ArrayList<>();
		Collection<T> mongodbLinkPads = new ArrayList<>();
		Collection<T> serviceLinkPads = new ArrayList<>();
		partitionByModelCode(correlations, sqlLinkPads, mongodbLinkPads, serviceLinkPads, RelationDescriptor::getModelCode);

		// A store is called only when it has at least one item of some kind, and it then receives
		// empty lists for the kinds it has none of.
		if (sqlRemovePads.isEmpty() == false || sqlCreatedPads.isEmpty() == false || sqlLinkPads.isEmpty() == false) {
			sqlGod.bless(context, sqlCreatedPads, sqlLinkPads, sqlRemovePads);
		}
		if (mongodbRemovePads.isEmpty() == false || mongodbCreatedPads.isEmpty() == false
				|| mongodbLinkPads.isEmpty() == false) {
			mongoDBGod.bless(context, mongodbCreatedPads, mongodbLinkPads, mongodbRemovePads);
		}
		if (serviceRemovePads.isEmpty() == false || serviceCreatedPads.isEmpty() == false
				|| serviceLinkPads.isEmpty() == false) {
			serviceGod.bless(context, serviceCreatedPads, serviceLinkPads, serviceRemovePads);
		}
	}
}

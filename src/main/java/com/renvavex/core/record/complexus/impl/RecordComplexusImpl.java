/*
 * Holds records and relation correlations keyed by record code, on top of AbstractRecordCache,
 * with a host code that names the main record. Records are stored wrapped as RecordNode, and
 * correlations that are not FG correlations are first copied into a SerializableRelationStore.
 * Lookups by model code accept a case-insensitive match or a missing model on either side.
 * getProRecord(model, code) and getGuestCorrelation fall back to the model's RecordDiscover when
 * the complexus lacks the data, and serialize and deserialize turn everything into one JSON object
 * and back.
 */
package com.renvavex.core.record.complexus.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.RecordDiscover;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.adapter.LinkedRecordAdapter;
import com.renvavex.core.query.result.node.CompositeProRecord;
import com.renvavex.core.query.result.node.RecordImpl;
import com.renvavex.core.record.RecordComplexus;
import com.renvavex.core.relation.cache.AbstractRecordCache;
import com.renvavex.core.relation.store.SerializableRelationStore;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.ComplexRecord;
import com.renvavex.core.source.RecordNode;
import com.renvavex.core.source.complexus.ComplexusFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Records and relation correlations keyed by record code, with a host code for the main record.
 */
public class RecordComplexusImpl extends AbstractRecordCache<Attribute2, Relation, RecordNode, FGRelationCorrelation>
		implements ComplexRecord, RecordComplexus {

	/** Depth used by getRecordBean when none is given. */
	private static final int DEFAULT_BEAN_DEPTH = 2;

	public RecordComplexusImpl() {
		super();
	}

	/**
	 * The host code; text that is a serialized complexus (a JSON object) is read back instead.
	 */
	public RecordComplexusImpl(String hostCodeOrContent) {
		super();
		// Leading spaces are ignored for this check, so "  {...}" is read as content; null and any
		// other text become the host code unchanged.
		if (hostCodeOrContent != null && hostCodeOrContent.trim().startsWith("{")) {
			deserialize(JSON.parseObject(hostCodeOrContent));
		} else {
			resetHostCode(hostCodeOrContent);
		}
	}

	/** Copies the host code, records and correlations of the source. */
	public RecordComplexusImpl(FGRecordComplexus source) {
		super();
		if (source == null) {
			return;
		}
		resetHostCode(source.getHostCode());
		// A correlation is copied only for a code that has a record in the source, so correlations
		// of codes without a record are left out.
		if (source.getRecords() != null) {
			for (FGRecord record : source.getRecords()) {
				addRecord(record);
				FGRelationCorrelation correlation = source.getRelationCorrelation(record.getRecordCode());
				if (correlation != null) {
					addCorrelation(correlation);
				}
			}
		}
	}

	@Override
	public void addRecord(FGRecord record) {
		// Every record goes through ComplexusFactory.wrapRecord, so the cache holds RecordNode
		// values.
		add(ComplexusFactory.wrapRecord(record));
	}

	public void putRecord(FGRecord record) {
		addRecord(record);
	}

	public void attach(FGRecord record) {
		addRecord(record);
	}

	@Override
	public void addRecordNode(RecordNode recordNode) {
		add(recordNode);
	}

	/** Correlations that are not FGRelationCorrelations are copied into a store first. */
	public void putRelationCorrelation(RelationCorrelation<?> correlation) {
		// Null is ignored, and FG correlations are stored as given.
		if (correlation instanceof FGRelationCorrelation) {
			addCorrelation((FGRelationCorrelation) correlation);
		} else if (correlation != null) {
			addCorrelation(toStore(correlation));
		}
	}

	private static FGRelationCorrelation toStore(RelationCorrelation<?> correlation) {
		SerializableRelationStore store = new SerializableRelationStore(correlation.getModelCode(), correlation.getRecordCode());
		// Types whose guest list is null add nothing; otherwise the store gets one binding for
		// each listed type and guest code.
		if (correlation.getRelationTypes() != null) {
			for (Long type : correlation.getRelationTypes()) {
				Collection<String> guests = correlation.getGuestRecordCodes(type);
				if (guests != null) {
					for (String guest : guests) {
						store.bindCode(type, guest);
					}
				}
			}
		}
		return store;
	}

	public void addRelation(FGRelationCorrelation correlation) {
		addCorrelation(correlation);
	}

	public void addRelations(Collection<FGRelationCorrelation> correlations) {
		addCorrelations(correlations);
	}

	@Override
	public FGRecord getHostRecord() {
		return getHostRecordGroup();
	}

	@Override
	public FGRecord getRecord(String recordCode) {
		return getRecordGroup(recordCode);
	}

	@Override
	public RecordNode getRecordNode(String modelCode, String recordCode) {
		RecordNode node = getRecordGroup(recordCode);
		// Example: a node of model "Order" is returned for "ORDER" or for a null modelCode, and
		// null is returned for "Item".
		if (node == null || modelCode == null || node.getModelCode() == null
				|| node.getModelCode().equalsIgnoreCase(modelCode)) {
			return node;
		}
		return null;
	}

	@Override
	public ProRecord getProRecord(String recordCode) {
		FGRecord record = getRecord(recordCode);
		FGRelationCorrelation correlation = getRelationCorrelation(recordCode);
		if (record == null && correlation == null) {
			return null;
		}
		// A CompositeProRecord is built when either side exists, so its record or its correlation
		// may be null.
		return new CompositeProRecord(record, correlation);
	}

	@Override
	public ProRecord getProRecord(String modelCode, String recordCode) {
		FGRecord record = getRecordNode(modelCode, recordCode);
		FGRelationCorrelation correlation = getRelationCorrelation(modelCode, recordCode);
		// A record of a named model that the complexus does not hold is read from its model, with its relations.
		if (record == null && correlation == null && modelCode != null && recordCode != null) {
			// Both lookups use the same discover, and the correlation map it returns is keyed by
			// record code.
			RecordDiscover discover = CarbonPanel.getRecordDiscover(modelCode);
			record = discover.getRecord(recordCode);
			correlation = discover.getRelationCorrelation(Collections.singleton(recordCode)).get(recordCode);
		}
		if (record == null && correlation == null) {
			return null;
		}
		return new CompositeProRecord(record, correlation);
	}

	/** The relations of a guest that the complexus does not hold are read from the guest's model. */
	@Override
	public FGRelationCorrelation getGuestCorrelation(String modelCode, String recordCode, Long relationType) {
		FGRelationCorrelation held = RecordComplexus.super.getGuestCorrelation(modelCode, recordCode, relationType);
		// The discover is chosen by the link name of the relation type, not by modelCode; when no
		// guest code is found, the held result, which is null, is returned.
		String guestCode = held == null && relationType != null ? getGuestCode(modelCode, recordCode, relationType) : null;
		return guestCode == null ? held : CarbonPanel.getRecordDiscover(MetadataFacade.newFacade().getLinkName(relationType))
				.getRelationCorrelation(Collections.singleton(guestCode)).get(guestCode);
	}

	@Override
	public Collection<FGRecord> getRecords() {
		// Each call returns a new list, so adding to or removing from it does not change the
		// complexus.
		return new ArrayList<FGRecord>(getRecordGroups());
	}

	@Override
	public FGRelationCorrelation getRelationCorrelation(String recordCode) {
		return getCorrelationByCode(recordCode);
	}

	@Override
	public FGRelationCorrelation getRelationCorrelation(String modelCode, String recordCode) {
		FGRelationCorrelation correlation = getCorrelationByCode(recordCode);
		// Applies the same model match as getRecordNode, here to the correlation's model code.
		if (correlation == null || modelCode == null || correlation.getModelCode() == null
				|| correlation.getModelCode().equalsIgnoreCase(modelCode)) {
			return correlation;
		}
		return null;
	}

	@Override
	public <T> T getRecordBean(String recordCode, Class<T> clazz) {
		return getRecordBean(recordCode, clazz, DEFAULT_BEAN_DEPTH);
	}

	/**
	 * Binds the record and, down to the given depth, its guests in this complexus to a bean.
	 */
	@Override
	public <T> T getRecordBean(String recordCode, Class<T> clazz, int depth) {
		FGRecord record = getRecord(recordCode);
		if (record == null) {
			return null;
		}
		// The adapter receives this complexus, the record's own model code and the depth.
		return new LinkedRecordAdapter(this, record.getModelCode(), recordCode, depth).getAdapter(clazz);
	}

	/**
	 * {"h": host code, "r": [serialized records], "c": [serialized correlations]}.
	 */
	@Override
	public String serialize() {
		JSONObject json = new JSONObject();
		json.put("h", getHostCode());
		JSONArray records = new JSONArray();
		for (RecordNode record : getRecordGroups()) {
			// Each part is parsed back from its JSON text, so it nests in the array as an object
			// rather than as a quoted string.
			records.add(JSON.parseObject(record.serialize()));
		}
		json.put("r", records);
		JSONArray correlations = new JSONArray();
		for (FGRelationCorrelation correlation : getAllCorrelations()) {
			correlations.add(JSON.parseObject(correlation.serialize()));
		}
		json.put("c", correlations);
		return json.toJSONString();
	}

	@Override
	public void deserialize(JSONObject serialJson) {
		if (serialJson == null) {
			return;
		}
		// The host code is reset even when "h" is absent, in which case it becomes null.
		resetHostCode(serialJson.getString("h"));
		// Records and correlations already held are kept, and the ones read here are added on top.
		JSONArray records = serialJson.getJSONArray("r");
		if (records != null) {
			for (int i = 0; i < records.size(); i++) {
				// Records always come back as RecordImpl and correlations as
				// SerializableRelationStore, whatever classes were serialized.
				RecordImpl record = new RecordImpl();
				record.deserialize(records.getJSONObject(i));
				add(record);
			}
		}
		JSONArray correlations = serialJson.getJSONArray("c");
		if (correlations != null) {
			for (int i = 0; i < correlations.size(); i++) {
				SerializableRelationStore store = new SerializableRelationStore();
				store.deserialize(correlations.getJSONObject(i));
				addCorrelation(store);
			}
		}
	}
}

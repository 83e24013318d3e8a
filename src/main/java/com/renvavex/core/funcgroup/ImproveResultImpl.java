/*
 * Extends the fetch result with the data an improvement step returns: relation changes, related
 * records, records to remove, relation changes for other records, and messages whose errors decide
 * isSuccess. serialize nests the parent's JSON under p and writes its own parts beside it.
 * deserialize walks the keys of the incoming object and rebuilds each part with a fixed concrete
 * type, so the two methods must keep the same key names.
 */
package com.renvavex.core.funcgroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.fg.ImproveResult;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.query.serial.AttributeRecord;
import com.renvavex.core.query.serial.RelationDeltaSet;
import com.renvavex.core.query.result.RecordBuilder;
import com.renvavex.core.query.result.node.RecordImpl;
import com.renvavex.core.result.DefaultMessageResult;
import com.renvavex.core.result.MessageResult;
import com.renvavex.core.funcgroup.codec.builder.CodeMapBuilder;
import com.renvavex.core.source.RecordNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 改善结果实现类
 * </p>
 *
 */
public final class ImproveResultImpl extends BaseFetchResult implements ImproveResult {

	public ImproveResultImpl() {}

	private RelationOps relationOps;
	/**
	 * Starts empty rather than null. setRelatedRecords can replace it with the caller's
	 * collection, which deserialize and getRelatedRecords then use directly.
	 */
	private Collection<FGRecord> relatedRecords = new ArrayList<>();
	private Map<String, RecordRemoveDTO> removeRecordMap = new HashMap<>();
	/**
	 * Keyed by RelationOps.getRecordCode(). getRelatedRelationOps looks up by that code, and
	 * getRelatedRecords creates stub records from these entries.
	 */
	private Map<String, RelationOps> relatedRelationOps = new HashMap<>();
	/**
	 * Null until setMessages runs or deserialize reads fm. While it is null, isSuccess returns
	 * true and getMessages returns null.
	 */
	private MessageResult messageHolder;

	@Override
	public final String serialize() {
		JsonObjectBuilder json = new JsonObjectBuilder();
		json.putValue("VS", 1);
		json.putJsonObject("p", super.serialize());
		if (this.relationOps != null) {
			json.putJsonObject("rro", this.relationOps.serialize());
		}
		CodeMapBuilder.addSerializedItems(json, "ge", this.relatedRecords);
		// re and drro are written on every call, even for empty maps, while rro and fm appear only
		// when set.
		json.putJsonObject("re", CodeMapBuilder.serializeMap(this.removeRecordMap).toJsonString());
		json.putJsonObject("drro", CodeMapBuilder.serializeMap(this.relatedRelationOps).toJsonString());
		if(this.messageHolder != null){
			json.putJsonObject("fm", this.messageHolder.serialize());
		}
		return json.toJsonString();
	}

	/**
	 * Null input is ignored. Keys are handled in whatever order keySet returns, and unknown keys,
	 * including VS, are skipped. Related records are appended to the current list rather than
	 * replacing it, so a second call adds them again.
	 */
	@Override
	public final void deserialize(JSONObject improveResult_json) {
		if (improveResult_json == null) {
			return;
		}
		improveResult_json.keySet().forEach(key -> {
			if ("p".equals(key)) {
				super.deserialize(improveResult_json.getJSONObject(key));
			} else if ("rro".equals(key)) {
				this.relationOps = new RelationDeltaSet();
				this.relationOps.deserialize(improveResult_json.getJSONObject(key));
			} else if ("ge".equals(key)) {
				JSONArray ja = improveResult_json.getJSONArray(key);
				if (ja != null) {
					for (int i = 0; i < ja.size(); i++) {
						RecordImpl item = new RecordImpl();
						((RecordNode) item).deserialize(ja.getJSONObject(i));
						this.relatedRecords.add(item);
					}
				} else {
					// This return only leaves the lambda for the current key; the loop moves on to
					// the next key.
					return;
				}
			} else if ("re".equals(key)){
				JSONObject jsonObjectRemoveRecord = improveResult_json.getJSONObject(key);
				if(jsonObjectRemoveRecord != null){
					jsonObjectRemoveRecord.keySet().forEach(key2 -> {
						RecordRemoveDTO item = new RecordRemoveDTO();
						item.deserialize(jsonObjectRemoveRecord.getJSONObject(key2));
						this.removeRecordMap.put(key2, item);
					});
				} else {
					return;
				}
			}else if ("dro".equals(key)) {
				JSONObject dataRecordOps = improveResult_json.getJSONObject(key);
				if (dataRecordOps != null) {
					// 只做反序列化，结果不保存
					dataRecordOps.keySet().forEach(key2 -> {
						FGRecordOps item = new AttributeRecord();
						item.deserialize(dataRecordOps.getJSONObject(key2));
					});
				} else {
					return;
				}
			}else if ("drro".equals(key)){
				JSONObject dataRelationOps = improveResult_json.getJSONObject(key);
				if (dataRelationOps != null) {
					dataRelationOps.keySet().forEach(key2 -> {
						RelationOps item = new RelationDeltaSet();
						item.deserialize(dataRelationOps.getJSONObject(key2));
						this.relatedRelationOps.put(key2, item);

					});
				} else {
					return;
				}
			}
			else if("fm".equals(key)){
				this.messageHolder = new DefaultMessageResult();
				this.messageHolder.deserialize(improveResult_json.getJSONObject(key));
			}
		});
	}

	@Override
	public final void setRelatedRecords(Collection<FGRecord> relatedRecords) {
		this.relatedRecords = relatedRecords;
	}

	@Override
	public final Collection<FGRecord> getRelatedRecords() {
		// With no related relation ops, the stored collection itself is returned, so changes to it
		// change this result.
		if(this.relatedRelationOps == null || this.relatedRelationOps.size() <= 0) {
			return this.relatedRecords;
		}

		// Otherwise a new list is built: a stub record holding only the model code and record code
		// for each relation op whose record code is not already among the related records,
		// followed by all related records. Example: related records {A} and ops for A and B give
		// [stub B, A].
		Collection<FGRecord> records = new ArrayList<FGRecord>();
		Set<String> codes = new HashSet<>();
		for(FGRecord record : this.relatedRecords) {
			codes.add(record.getRecordCode());
		}

		for(RelationOps relationOps : this.relatedRelationOps.values()) {
			if(codes.contains(relationOps.getRecordCode())) {
				continue;
			}

			FGRecordBuilder fgRecordBuilder = RecordBuilder.create(relationOps.getModelCode(), relationOps.getRecordCode());
			FGRecord record = fgRecordBuilder.getRecord();
			records.add(record);
		}

		records.addAll(this.relatedRecords);
		return records;
	}

	private void addRecord(FGRecord record) {
		this.relatedRecords.add(record);
	}

	@Override
	public final RelationOps getRelationOps() {
		return relationOps;
	}

	@Override
	public final void setRelationOps(RelationOps relationOps) {
		this.relationOps = relationOps;
	}

	@Override
	public final void setMessages(List<Message> messages) {
		this.messageHolder = new DefaultMessageResult(messages);
	}

	@Override
	public final boolean isSuccess() {
		if(messageHolder == null){
			return true;
		}
		return messageHolder.hasNoErrors();
	}

	@Override
	public final void putRemoveRecord(RecordRemoveDTO recordRemoveInfo) {
		if(this.removeRecordMap == null){
			this.removeRecordMap = new HashMap<>();
		}
		// Only the first code from getRecordCodes() is used as the key; an empty code collection
		// makes next() throw NoSuchElementException.
		this.removeRecordMap.put(recordRemoveInfo.getRecordCodes().iterator().next(), recordRemoveInfo);
	}

	@Override
	public final Map<String, RecordRemoveDTO> getRemoveRecordMap() {
		return this.removeRecordMap;
	}

	@Override
	public final void putRelatedRelationOps(RelationOps ops) {
		// Null ops are ignored; a later op with the same record code replaces the earlier one.
		if (ops != null) {
			this.relatedRelationOps.put(ops.getRecordCode(), ops);
		}
	}

	@Override
	public final RelationOps getRelatedRelationOps(String recordCode) {
		return this.relatedRelationOps.get(recordCode);
	}

	/**
	 * Apart from the null and identity shortcuts, two results are equal exactly when their
	 * serialize() strings match character for character.
	 */
	@Override
	public final boolean equals(ImproveResult another) {
		if (another == null) {
			return false;
		}
		if (another == this) {
			return true;
		}
		if (this.serialize().equals(another.serialize())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final List<Message> getMessages(){
		// Returns null rather than an empty list when no messages were ever set.
		if(this.messageHolder == null){
			return null;
		}

		return this.messageHolder.getMessages();
	}
}

/*
 * Converts function group results and inputs between JSON text and objects. Each parse helper
 * creates a fixed concrete type, such as RecordComplexusImpl, ValidatorResultImpl,
 * RelationConjunction or ConJunctionResultImpl, and lets it deserialize itself. Collections of
 * criteria and remove records are written as an object with VS set to 1 and a c array, and are
 * read back from that array. For these collection helpers, a null argument on either side produces
 * null.
 */
package com.renvavex.core.funcgroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.carbon.fg.ConJunctionResultFactory;
import com.renvavex.carbon.fg.FetchResult;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResult;
import com.renvavex.carbon.fg.ValidatorResult;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.meta.RecordRemoveInfo;
import com.renvavex.core.criteria.model.RelationConjunction;
import com.renvavex.core.q.store.RecordStore;
import com.renvavex.core.q.store.RecordStoreImpl;
import com.renvavex.core.query.result.node.RecordImpl;
import com.renvavex.core.result.ConJunctionResultImpl;
import com.renvavex.core.serial.CriterionSerializer;
import com.renvavex.core.source.RecordNode;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <p>
 * 功能组件处理辅助工具类
 * </p>
 *
 */
public final class FuncGroupSerializer {
	/**
	 * FuncGroupContext and RecordStore are parsed from the raw string, unlike the record-based
	 * helpers, which first run JSONObject.parseObject.
	 */
	private static FuncGroupContext parseFuncGroupContext(String json){
		FuncGroupContext funcGroupContext = new FuncGroupContext();
		funcGroupContext.deserialize(json);
		return funcGroupContext;
	}

	private static RecordStore parseDeserializableContext(String json){
		RecordStore rv = new RecordStoreImpl();
		rv.deserialize(json);
		return rv;
	}

	/**
	 * parseObject runs first, so malformed text fails inside fastjson before RecordComplexusImpl
	 * sees it.
	 */
	private static FGRecordComplexus parseFGRecordComplexus(String serial) {
		FGRecordComplexus rv = new RecordComplexusImpl();
		rv.deserialize(JSONObject.parseObject(serial));
		return rv;
	}

	private static ImproveResult parseImproveResult(String resultJSON) {
		ImproveResult rv = new ImproveResultImpl();
		rv.deserialize(resultJSON);
		return rv;
	}

	/**
	 * Each criterion goes through CriterionSerializer.criterionToJson and is appended to c in
	 * iteration order, which parseCriteria keeps when rebuilding.
	 */
	private static String serializeCriteria(Collection<Criterion> criteria) {
		if (criteria == null) {
			return null;
		}

		JsonObjectBuilder jsonBuilder = new JsonObjectBuilder();
		jsonBuilder.putValue("VS", 1);
		criteria.forEach(c -> jsonBuilder.addToArray("c", CriterionSerializer.criterionToJson(c)));

		return jsonBuilder.toJsonString();

	}

	/**
	 * A missing c array gives an empty list, not null; only a null string gives null. Example:
	 * {"VS":1,"c":[x,y]} yields two criteria in the same order.
	 */
	private static Collection<Criterion> parseCriteria(String serial) {
		if (serial == null) {
			return null;
		}
		JSONObject jsonObject = JSONObject.parseObject(serial);
		JSONArray jsonArray = jsonObject.getJSONArray("c");

		Collection<Criterion> rv = new ArrayList<>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.size(); i++) {
				rv.add(CriterionSerializer.fromCriterionJson(jsonArray.getJSONObject(i)));
			}
		}
		return rv;
	}

	private static ValidatorResult parseValidatorResult(String serial) {
		ValidatorResultImpl rv = new ValidatorResultImpl();
		rv.deserialize(JSONObject.parseObject(serial));
		return rv;
	}

	/**
	 * Deserializes through RecordImpl's RecordNode type, the same route ImproveResultImpl uses for
	 * related records.
	 */
	private static FGRecord parseFGRecord(String serial) {
		RecordImpl rv = new RecordImpl();
		((RecordNode) rv).deserialize(JSONObject.parseObject(serial));
		return rv;
	}

	/**
	 * Builds a BaseFetchResult, so the result never carries ImproveResultImpl fields.
	 */
	private static FetchResult parseFetchResult(String serial) {
		FetchResult rv = new BaseFetchResult();
		rv.deserialize(serial);
		return rv;
	}

	private static ProConJunction parseProConJunction(String serial) {
		ProConJunction rv = new RelationConjunction();
		rv.deserialize(JSONObject.parseObject(serial));
		return rv;
	}

	private static ConJunctionResultFactory parseConJunctionResultFactory(String serial) {
		ConJunctionResultFactory rv = new ConJunctionResultImpl();
		rv.deserialize(serial);
		return rv;
	}

	/**
	 * Each RemoveRecordInfo serializes itself and is added as an element of c, mirroring
	 * serializeCriteria.
	 */
	private static String serializeRemoveRecords(Collection<RemoveRecordInfo> removeRecords) {
		if (removeRecords == null) {
			return null;
		}

		JsonObjectBuilder jsonBuilder = new JsonObjectBuilder();
		jsonBuilder.putValue("VS", 1);
		removeRecords.forEach(c -> jsonBuilder.addObjectToArray("c", c.serialize()));

		return jsonBuilder.toJsonString();
	}

	/**
	 * Wraps one record in the same VS and c layout as the collection form, so parseRemoveRecord
	 * reads it back from index 0.
	 */
	private static String serializeRemoveRecord(RemoveRecordInfo removeRecord) {
		if (removeRecord == null) {
			return null;
		}

		JsonObjectBuilder jsonBuilder = new JsonObjectBuilder();
		jsonBuilder.putValue("VS", 1);
		jsonBuilder.addObjectToArray("c", removeRecord.serialize());

		return jsonBuilder.toJsonString();
	}

	/**
	 * This reads the single entry of the "c" array. A missing "c" passes null into
	 * RecordRemoveInfo.deserialize.
	 */
	private static RemoveRecordInfo parseRemoveRecord(String serial) {
		if (serial == null) {
			return null;
		}
		JSONObject jsonObject = JSONObject.parseObject(serial);
		JSONArray jsonRemoveRecords = jsonObject.getJSONArray("c");
		JSONObject jsonRemoveRecord = jsonRemoveRecords == null ? null : jsonRemoveRecords.getJSONObject(0);

		RecordRemoveInfo removeRecord = new RecordRemoveInfo();
		removeRecord.deserialize(jsonRemoveRecord);

		return removeRecord;
	}

	/**
	 * Each element of c becomes a new RecordRemoveInfo. A missing c gives an empty list, and the
	 * list keeps the array's order.
	 */
	private static Collection<RemoveRecordInfo> parseRemoveRecords(String serial) {
		if (serial == null) {
			return null;
		}
		JSONObject jsonObject = JSONObject.parseObject(serial);
		JSONArray jsonArray = jsonObject.getJSONArray("c");

		Collection<RemoveRecordInfo> rv = new ArrayList<>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.size(); i++) {
				RemoveRecordInfo removeRecord = new RecordRemoveInfo();
				removeRecord.deserialize(jsonArray.getJSONObject(i));
				rv.add(removeRecord);
			}
		}
		return rv;
	}
}

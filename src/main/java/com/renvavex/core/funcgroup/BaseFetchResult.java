/*
 * Holds the two parts of a fetch outcome, the record operations and an update record, and turns
 * them into JSON and back. serialize writes a fixed VS entry of 1, plus ro and ur objects only for
 * non-null fields. deserialize reads ro into a CombinedRecordOps and ur into a RecordImpl.
 * ImproveResultImpl nests this JSON under its own p key.
 */
package com.renvavex.core.funcgroup;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.fg.FetchResult;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.query.serial.CombinedRecordOps;
import com.renvavex.core.query.result.node.RecordImpl;

public class BaseFetchResult implements FetchResult {
	private FGRecordOps recordOps;
	private FGRecord updateRecord;

	@Override
	public FGRecordOps getRecordOps() {
		return this.recordOps;
	}

	@Override
	public void setRecordOps(FGRecordOps recordOps) {
		this.recordOps = recordOps;
	}

	public FGRecord getUpdateRecord() {
		return this.updateRecord;
	}

	@Override
	public void setUpdateRecord(FGRecord updatedRecord) {
		this.updateRecord = updatedRecord;
	}

	public String serialize() {
		JsonObjectBuilder json = new JsonObjectBuilder();
		json.putValue("VS", 1);
		if (this.recordOps != null) {
			json.putJsonObject("ro", this.recordOps.serialize());
		}
		if (this.updateRecord != null) {
			json.putJsonObject("ur", this.updateRecord.serialize());
		}
		return json.toJsonString();
	}

	/**
	 * Keys absent from the input leave the matching field as it was, so a reused instance keeps
	 * its earlier values; VS is not read.
	 */
	public void deserialize(JSONObject fetchResultUnit_json) {
		JSONObject ro = fetchResultUnit_json.getJSONObject("ro");
		if (ro != null) {
			this.recordOps = new CombinedRecordOps();
			this.recordOps.deserialize(ro);
		}

		JSONObject ur = fetchResultUnit_json.getJSONObject("ur");
		if (ur != null) {
			this.updateRecord = new RecordImpl();
			this.updateRecord.deserialize(ur);
		}

	}
}

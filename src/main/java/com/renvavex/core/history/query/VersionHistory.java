/*
 * Holds one version of a record together with the record built from it, and converts both to and
 * from JSON. serialize writes only the non-null parts under short keys, and deserialize restores
 * only the keys that are present.
 */
package com.renvavex.core.history.query;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.FGSerializable;
import com.renvavex.carbon.common.Version;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.query.result.node.RecordImpl;
import com.renvavex.core.source.RecordNode;

import lombok.Getter;
import lombok.Setter;

/** 档案的版本信息和档案信息。
 */
@Getter
@Setter
public final class VersionHistory implements FGSerializable {

	private Version			version;

	private RecordNode		record;

	@Override
	public String serialize() {
		JsonObjectBuilder builder = new JsonObjectBuilder();
		// The "VS" marker is always written with the value 1, but deserialize never reads it.
		builder.putValue("VS", 1);
		if (this.version != null) {
			builder.putValue("v", this.version.serialize());
		}
		if (this.record != null) {
			builder.putValue("r", this.record.serialize());
		}
		return builder.toJsonString();
	}

	@Override
	public void deserialize(JSONObject serialJson) {
		JSONObject jo = null;
		// 1. 档案
		if ((jo = serialJson.getJSONObject("r")) != null) {
			RecordNode record = new RecordImpl();
			record.deserialize(jo);
			this.record = record;
		}

		// 2. 版本
		if ((jo = serialJson.getJSONObject("v")) != null) {
			Version version = new Version();
			version.deserialize(jo);
			this.version = version;
		}
	}
}

/*
 * Presents one record-operations object made from an attribute record part and a relation part,
 * either of which may be absent. Attribute reads, typed value reads, file bodies and the
 * changed-attribute flag go to the record part. When it is absent they return null, zero or false.
 * Relation add and remove lists and isUsefulOps go to the relation part. Record and model codes
 * come from the record part first and fall back to the relation part. serialize writes the parts
 * under "ro1" and "ro2" beside a "VS" marker, and deserialize reads those same keys back, so the
 * two methods must change together.
 */
package com.renvavex.core.query.serial;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.ProRecordOps;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carboncore.convert.JsonObjectBuilder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;

public final class CombinedRecordOps implements ProRecordOps {
	/**
	 * Either field may be null, so each delegating method checks its own field before use.
	 */
	private FGRecordOps recordOps;
	private RelationOps relationOps;

	public CombinedRecordOps() {
	}

	public CombinedRecordOps(FGRecordOps fgRecord,
			RelationOps fgRelationCorrelation) {
		// At least one part is required; passing null for both throws a RuntimeException at
		// construction.
		if (fgRecord == null && fgRelationCorrelation == null) {
			throw new RuntimeException(
					"The  fgRecord and fgRelationCorrelation cannot be both empty.");
		}
		if ((recordOps != null) && (relationOps != null)
				&& (!recordOps.getRecordCode().equals(
						fgRelationCorrelation.getModelCode()))) {
			throw new RuntimeException(
					"The recordCode of fgRecord and fgRelationCorrelation inequal.");
		}

		this.recordOps = fgRecord;
		this.relationOps = fgRelationCorrelation;
	}

	@Override
	public Collection<FGAttribute> getAttributes() {
		if (recordOps != null) {
			return recordOps.getAttributes();
		}

		return null;
	}

	@Override
	public FGAttribute getAttribute(String itemCode) {
		if (recordOps != null) {
			return recordOps.getAttribute(itemCode);
		}

		return null;
	}

	/**
	 * With no record part this reads the relation part directly, so it relies on at least one part
	 * being set, which the two-argument constructor enforces.
	 */
	@Override
	public String getRecordCode() {
		if (recordOps != null) {
			return recordOps.getRecordCode();
		}

		return relationOps.getRecordCode();
	}

	@Override
	public String getModelCode() {
		if (recordOps != null) {
			return recordOps.getModelCode();
		}

		return relationOps.getModelCode();
	}

	@Override
	public boolean isUseful() {
		boolean ret = false;
		if (recordOps != null) {
			ret = recordOps.isUseful();
		}

		return ret;
	}

	@Override
	public String getString(String code) {
		if (recordOps != null) {
			return recordOps.getString(code);
		}

		return null;
	}

	@Override
	public Integer getInteger(String code) {
		if (recordOps != null) {
			return recordOps.getInteger(code);
		}

		return null;
	}

	/**
	 * Primitive getters fall back to 0, 0L, 0.0 or false without a record part, so a missing part
	 * cannot be told apart from a stored zero; the boxed getters return null instead.
	 */
	@Override
	public int getIntValue(String code) {
		if (recordOps != null) {
			return recordOps.getIntValue(code);
		}

		return 0;

	}

	@Override
	public Long getLong(String code) {
		if (recordOps != null) {
			return recordOps.getLong(code);
		}

		return null;
	}

	@Override
	public long getLongValue(String code) {
		if (recordOps != null) {
			return recordOps.getLongValue(code);
		}

		return 0L;
	}

	@Override
	public Float getFloat(String code) {
		if (recordOps != null) {
			return recordOps.getFloat(code);
		}

		return null;
	}

	@Override
	public float getFloatValue(String code) {
		if (recordOps != null) {
			return recordOps.getFloatValue(code);
		}

		return 0.0f;
	}

	@Override
	public Double getDouble(String code) {
		if (recordOps != null) {
			return recordOps.getDouble(code);
		}

		return null;
	}

	@Override
	public double getDoubleValue(String code) {
		if (recordOps != null) {
			return recordOps.getDoubleValue(code);
		}

		return 0.0d;
	}

	@Override
	public Boolean getBoolean(String code) {
		if (recordOps != null) {
			return recordOps.getBoolean(code);
		}

		return null;
	}

	@Override
	public boolean getBooleanValue(String code) {
		if (recordOps != null) {
			return recordOps.getBooleanValue(code);
		}

		return false;
	}

	@Override
	public Date getDate(String code) {
		if (recordOps != null) {
			return recordOps.getDate(code);
		}

		return null;
	}

	@Override
	public BigInteger getBigInteger(String code) {
		if (recordOps != null) {
			return recordOps.getBigInteger(code);
		}

		return null;
	}

	@Override
	public BigDecimal getBigDecimal(String code) {
		if (recordOps != null) {
			return recordOps.getBigDecimal(code);
		}

		return null;
	}

	@Override
	public Collection<Relation> getAddRelations() {
		if (relationOps != null) {
			return relationOps.getAddRelations();
		}

		return null;
	}

	@Override
	public Collection<Relation> getRemoveRelations() {
		if (relationOps != null) {
			return relationOps.getRemoveRelations();
		}

		return null;
	}

	@Override
	public String serialize() {
		JsonObjectBuilder builder = new JsonObjectBuilder();
		// Written before either part, so the output always carries the marker even when both parts
		// are null.
		builder.putValue("VS", 1);

		// A null part is left out entirely rather than written as null, so deserialize leaves the
		// matching field untouched.
		if (recordOps != null) {
			builder.putJsonObject("ro1", recordOps.serialize());
		}

		if (relationOps != null) {
			builder.putJsonObject("ro2",
					relationOps.serialize());
		}

		return builder.toJsonString();
	}

	@Override
	public void deserialize(JSONObject serialJson) {

		// Each part is rebuilt only when its key is present; an absent key keeps whatever the
		// field already held rather than clearing it.
		JSONObject jok = serialJson.getJSONObject("ro1");

		if (jok != null) {
			// The part is always rebuilt as an AttributeRecord, whatever concrete type was
			// serialized.
			recordOps = new AttributeRecord();
			recordOps.deserialize(jok);
		}

		jok = serialJson.getJSONObject("ro2");
		if (jok != null) {
			// Relation parts are always rebuilt as RelationDeltaSet.
			relationOps = new RelationDeltaSet();
			relationOps.deserialize(jok);
		}
	}

	@Override
	public boolean isUsefulOps() {
		// Reports only the relation part; a record part with changes does not make this true.
		boolean used = false;
		if (relationOps != null) {
			used = relationOps.isUsefulOps();
		}

		return used;
	}

	@Override
	public boolean hasChangedMEFGAttr() {
		if (recordOps != null) {
			return recordOps.hasChangedMEFGAttr();
		}

		return false;
	}

	@Override
	public byte[] getFileBody(String attrCode) {
		if (this.recordOps != null) {
			return this.recordOps.getFileBody(attrCode);
		}
		return null;
	}
}

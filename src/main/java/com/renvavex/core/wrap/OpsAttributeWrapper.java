/*
 * Adapts an FGAttribute to OpsAttribute by composing one AttributeWrapper that holds the record
 * code and the attribute. Every public getter delegates to it, so null handling and default
 * primitive values are exactly those of AttributeWrapper. The id-level operation wrappers build on
 * this class through its public constructor.
 */
package com.renvavex.core.wrap;

import com.renvavex.carbon.fg.ops.OpsAttribute;
import com.renvavex.carbon.record.FGAttribute;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

public class OpsAttributeWrapper implements OpsAttribute {

	private AttributeWrapper inner;

	/**
	 * Leaves inner unset; the getters all dereference inner, so they work only on instances made
	 * with the two-argument constructor.
	 */
	protected OpsAttributeWrapper() {
	}

	public OpsAttributeWrapper(String recordCode, FGAttribute attribute) {
		// The only assignment of inner, which all getters read; it is never replaced afterwards.
		inner = new AttributeWrapper(recordCode, attribute);
	}

	private String fetchRecordCode() {
		return this.inner.getRecordCode();
	}

	public String getName() {
		return this.inner.getName();
	}

	public String getString() {
		return this.inner.getString();
	}

	public Object getValue() {
		return this.inner.getValue();
	}

	public FGAttribute getAttribute() {
		return this.inner.getAttribute();
	}

	public String getRecordCode() {
		return this.inner.getRecordCode();
	}

	public Integer getInteger() {
		return this.inner.getInteger();
	}

	public int getIntValue() {
		return this.inner.getIntValue();
	}

	public Long getLong() {
		return this.inner.getLong();
	}

	public long getLongValue() {
		return this.inner.getLongValue();
	}

	public Float getFloat() {
		return this.inner.getFloat();
	}

	public float getFloatValue() {
		return this.inner.getFloatValue();
	}

	public Double getDouble() {
		return this.inner.getDouble();
	}

	public double getDoubleValue() {
		return this.inner.getDoubleValue();
	}

	public Boolean getBoolean() {
		return this.inner.getBoolean();
	}

	public boolean getBooleanValue() {
		return this.inner.getBooleanValue();
	}

	public Date getDate() {
		return this.inner.getDate();
	}

	public BigInteger getBigInteger() {
		return this.inner.getBigInteger();
	}

	public BigDecimal getBigDecimal() {
		return this.inner.getBigDecimal();
	}

}

/*
 * Adapts an FGAttribute to FuseAttribute by pairing it with the code of its record. Every getter
 * forwards to the wrapped attribute but checks for null first, as after the no-arg constructor:
 * object getters then return null, and primitive getters return 0, 0L, 0f, 0.0 or false. Both
 * fields are private and set only by the two-argument constructor, so an instance never changes
 * after it is built.
 */
package com.renvavex.core.wrap;

import com.renvavex.carbon.fg.FuseAttribute;
import com.renvavex.carbon.record.FGAttribute;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

public class AttributeWrapper implements FuseAttribute {

	private String recordCode;

	private FGAttribute attribute;

	public AttributeWrapper() {
	}

	/**
	 * Gives access to the wrapped attribute itself, or null for an empty wrapper.
	 */
	public FGAttribute getAttribute() {
		return attribute;
	}

	public AttributeWrapper(String recordCode, FGAttribute attribute) {
		this.recordCode = recordCode;
		this.attribute = attribute;
	}

	public String getRecordCode() {
		return this.recordCode;
	}

	public String getName() {
		if (attribute == null) {
			return null;
		}
		return attribute.getName();
	}

	public String getString() {
		if (attribute == null) {
			return null;
		}
		return attribute.getString();
	}

	public Object getValue() {
		if (attribute == null) {
			return null;
		}
		return attribute.getValue();
	}

	public Integer getInteger() {
		if (attribute == null) {
			return null;
		}
		return attribute.getInteger();
	}

	/**
	 * A primitive return cannot be null, so an empty wrapper reports 0 here; getAttribute is the
	 * only way to tell it from a real zero.
	 */
	public int getIntValue() {
		if (attribute == null) {
			return 0;
		}
		return attribute.getIntValue();
	}

	public Long getLong() {
		if (attribute == null) {
			return null;
		}
		return attribute.getLong();
	}

	public long getLongValue() {
		if (attribute == null) {
			return 0L;
		}
		return attribute.getLongValue();
	}

	public Float getFloat() {
		if (attribute == null) {
			return null;
		}
		return attribute.getFloat();
	}

	public float getFloatValue() {
		if (attribute == null) {
			return 0f;
		}
		return attribute.getFloatValue();
	}

	public Double getDouble() {
		if (attribute == null) {
			return null;
		}
		return attribute.getDouble();
	}

	public double getDoubleValue() {
		if (attribute == null) {
			return 0.0;
		}
		return attribute.getDoubleValue();
	}

	public Boolean getBoolean() {
		if (attribute == null) {
			return null;
		}
		return attribute.getBoolean();
	}

	public boolean getBooleanValue() {
		if (attribute == null) {
			return false;
		}
		return attribute.getBooleanValue();
	}

	public Date getDate() {
		if (attribute == null) {
			return null;
		}
		return attribute.getDate();
	}

	public BigInteger getBigInteger() {
		if (attribute == null) {
			return null;
		}
		return attribute.getBigInteger();
	}

	public BigDecimal getBigDecimal() {
		if (attribute == null) {
			return null;
		}
		return attribute.getBigDecimal();
	}

}

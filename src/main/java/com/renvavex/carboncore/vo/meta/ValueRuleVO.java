/*
 * Holds the validation settings for a value: pattern, bounds, required flag, function name, data
 * type and the message for failed checks. The main constructor keeps the bound strings alongside
 * their values converted by TypeConverter for the data type. It marks the rule useful when any
 * setting is present. A rule can be copied, made required later, or merged from two useful rules.
 */
package com.renvavex.carboncore.vo.meta;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.core.metadata.AttributeTypeMapper;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class ValueRuleVO implements Serializable {
	private String pattern;
	private String falseMessage;
	private Object max;
	private Object min;
	private String maxStr;
	private String minStr;
	private boolean required = false;
	private String function;
	private AttributeValueType dataType;
	/**
	 * Stays false unless there is a bound, a non-blank pattern or function, or the required flag;
	 * falseMessage and dataType alone never set it.
	 */
	private boolean useful = false;

	public ValueRuleVO(AttributeValueType dataType, boolean required, String maxStr, String minStr, String pattern, String function, String falseMessage) {
		this.dataType = dataType;
		this.pattern = pattern;
		this.falseMessage = falseMessage;
		this.maxStr = maxStr;
		this.minStr = minStr;
		// Each bound keeps its source string beside the converted value, and the merge constructor
		// moves each pair together.
		this.max = TypeConverter.convert(maxStr, dataType);
		this.min = TypeConverter.convert(minStr, dataType);
		this.required = required;
		this.function = function;
		// A rule holding only a falseMessage stays not useful, and a whitespace-only pattern does
		// not count.
		if (this.max != null || this.min != null || !StringUtils.isBlank(this.pattern) || this.required || !StringUtils.isBlank(this.function)) {
			useful = true;
		}
	}

	public ValueRuleVO(DataType dataType, boolean required, String maxStr, String minStr, String pattern, String function, String falseMessage) {
		this(AttributeTypeMapper.toAttributeValueType(dataType), required, maxStr, minStr, pattern, function, falseMessage);
	}

	public String getPattern() {
		return pattern;
	}

	public String getFalseMessage() {
		return falseMessage;
	}

	public boolean isRequired() {
		return required;
	}

	public String getFunction() {
		return function;
	}

	public Object getMax() {
		return max;
	}

	public Object getMin() {
		return min;
	}

	public String getMaxStr() {
		return maxStr;
	}

	public String getMinStr() {
		return minStr;
	}

	/**
	 * @return the dataType
	 */
	public AttributeValueType getDataType() {
		return dataType;
	}

	/**
	 * @return the useful
	 */
	public boolean isUseful() {
		return useful;
	}

	/**
	 * Copies every field, including useful, without running the conversion again; max and min keep
	 * the same object references.
	 */
	public ValueRuleVO(ValueRuleVO valueRuleVO) {
		this.pattern = valueRuleVO.pattern;
		this.falseMessage = valueRuleVO.falseMessage;
		this.max = valueRuleVO.max;
		this.min = valueRuleVO.min;
		this.maxStr = valueRuleVO.maxStr;
		this.minStr = valueRuleVO.minStr;
		this.required = valueRuleVO.required;
		this.function = valueRuleVO.function;
		this.dataType = valueRuleVO.dataType;
		this.useful = valueRuleVO.useful;
	}

	/**
	 * @param required the required to set
	 */
	public void setRequired(boolean required) {
		this.required = required;
		// Setting true marks the rule useful, but setting false leaves useful unchanged.
		if (required)
			useful = true;
	}

	/**
	 * All fields are null or false, so the rule is not useful and is rejected by the merge
	 * constructor.
	 */
	public ValueRuleVO() {
	}

	/**
	 *         <p>
	 *         Fields in base take precedence over fields in other, except max and min: the smaller max and the larger min
	 *         are picked. The false messages of both are joined.
	 *         </p>
	 * @throws RuntimeException if any {@code ValueRuleVO}'s {@code useful} is {@code false}.
	 */
	public ValueRuleVO(ValueRuleVO base, ValueRuleVO other) {
		if (!base.isUseful() || !other.isUseful()) {
			throw new RuntimeException("ValueRuleVO：构造参数无效");
		}

		this.dataType = base.dataType;

		// Compared using base's data type: a base max of 100 and an other max of 50 give 50. On a
		// tie, base is kept, and a max present on only one side is used as it is.
		if (base.max != null && other.max != null) {
			if (TypeConverter.compareValues(base.max, other.max, base.getDataType()) > 0) {
				this.max = other.max;
				this.maxStr = other.maxStr;
			} else {
				this.max = base.max;
				this.maxStr = base.maxStr;
			}
		} else if (base.max != null) {
			this.max = base.max;
			this.maxStr = base.maxStr;
		} else if (other.max != null) {
			this.max = other.max;
			this.maxStr = other.maxStr;
		}

		// Mirrors the max step: a base min of 5 and an other min of 10 give 10.
		if (base.min != null && other.min != null) {
			if (TypeConverter.compareValues(base.min, other.min, base.getDataType()) < 0) {
				this.min = other.min;
				this.minStr = other.minStr;
			} else {
				this.min = base.min;
				this.minStr = base.minStr;
			}
		} else if (base.min != null) {
			this.min = base.min;
			this.minStr = base.minStr;
		} else if (other.min != null) {
			this.min = other.min;
			this.minStr = other.minStr;
		}

		// Pattern and function below are chosen by a null check, not a blank check, so a blank
		// base value hides the other rule's value.
		if (base.pattern != null) {
			this.pattern = base.pattern;
		} else if (other.pattern != null) {
			this.pattern = other.pattern;
		}

		if (base.function != null) {
			this.function = base.function;
		} else if (other.function != null) {
			this.function = other.function;
		}

		if (base.isUseful() || other.isUseful())
			this.useful = true;

		if (base.required || other.required)
			this.required = true;

		// Messages "A" and "B" become "A  B", joined by two spaces; if only one message exists, it
		// is used alone.
		if (base.falseMessage != null) {
			this.falseMessage = base.falseMessage;
		}
		if (other.falseMessage != null) {
			this.falseMessage = this.falseMessage == null ? other.falseMessage : this.falseMessage + "  " + other.falseMessage;
		}
	}
}

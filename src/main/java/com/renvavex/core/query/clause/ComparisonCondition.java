/*
 * Builds a one-value comparison or LIKE predicate for one attribute. The constructor trims String
 * values and turns a null operator into EQUAL. getName sends operators that OperatorSets classes
 * as LIKE by their code to likeSql and all others to compareSql, then stores the result in label.
 * getValue returns the value wrapped in the same % pattern that likeSql binds for LIKE operators,
 * and the plain value otherwise.
 */
package com.renvavex.core.query.clause;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.dao.model.AttributeValue;
import com.renvavex.core.dao.model.NamedValue;
import com.renvavex.core.persist.OperatorSets;
import com.renvavex.core.query.criteria2.BaseNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComparisonCondition extends BaseNode implements NamedValue {

	private CompareOperator operator;
	private Object value;
	private AttributeValueType valueType;

	public ComparisonCondition(String condPrefix, String starVertexId, String endVertexId, Object value, AttributeValueType valueType, CompareOperator operator) {
		super(condPrefix, starVertexId, endVertexId);

		this.valueType = valueType;

		// Trimming means "  abc " is compared and bound as "abc"; values that are not strings are
		// stored as given.
		if ((value != null) && (value instanceof String)) {
			this.value = ((String) value).trim();
		} else {
			this.value = value;
		}

		// A missing operator means equality, so getName and getValue never switch on null.
		if (operator == null) {
			this.operator = CompareOperator.EQUAL;
		} else {
			this.operator = operator;
		}

	}

	private static Logger logger = LoggerFactory.getLogger(ComparisonCondition.class);

	@Override
	public String getName() {

		CompareOperator operator = this.operator;
		// The SQL is built once and cached in label, so later calls reuse it without binding the
		// value again.
		if (label == null) {
			if (OperatorSets.isLikeOperator(operator.getCode())) {
				label = likeSql(operator);
			} else {
				label = compareSql(operator);
			}
		}
		return label;
	}

	private String compareSql(CompareOperator operator) {
		String operand = "";
		StringBuilder sbBuilder = new StringBuilder();
		// EQUAL, and any operator not listed here, falls through to " = ".
		switch (operator) {
		// <>
			case INEQUAL:
				operand = " != ";
				break;
			case LESSER:
				operand = " < ";
				break;
			case LESSEROREQUAL:
				operand = " <= ";
				break;
			case GREATER:
				operand = " > ";
				break;
			case GREATEROREQUAL:
				operand = " >= ";
				break;
			default:
				operand = " = ";
				break;
		}
		// Example: GREATER with value 3 gives label > (bound sql for 3), binding the value with
		// its declared valueType.
		sbBuilder.append(getLabel());
		sbBuilder.append(operand);
		sbBuilder.append(bindParameter(new AttributeValue(value, valueType)).getSql());
		return sbBuilder.toString();
	}

	private String likeSql(CompareOperator operator) {
		StringBuilder sbBuilder;
		String operand = null;
		String prefixString = "";
		String suffixString = "";
		sbBuilder = new StringBuilder();
		// The RIGHT forms put % before the value and the LEFT forms put it after: for value "abc",
		// LIKE_RIGHT binds "%abc" (ends with abc) and LIKE_LEFT binds "abc%" (starts with abc).
		switch (operator) {
			case LIKE:
				operand = " like ";
				prefixString = "%";
				suffixString = "%";
				break;
			case LIKE_RIGHT:
				operand = " like ";
				prefixString = "%";
				break;
			case LIKE_LEFT:
				operand = " like ";
				suffixString = "%";
				break;
			case UNLIKE:
				operand = " not like ";
				prefixString = "%";
				suffixString = "%";
				break;
			case UNLIKE_RIGHT:
				operand = " not like ";
				prefixString = "%";
				break;
			case UNLIKE_LEFT:
				operand = " not like ";
				suffixString = "%";
				break;

			default:
				break;
		}
		sbBuilder.append(getLabel());
		sbBuilder.append(operand);
		// The pattern is built by string concatenation, so a non-string value is bound as its
		// string form. It uses the one-argument AttributeValue, without valueType.
		sbBuilder.append(bindParameter(new AttributeValue(prefixString + value + suffixString)).getSql());

		return sbBuilder.toString();
	}

	@Override
	public final Object getValue() {
		String prefixString = "";
		String suffixString = "";

		// Same wildcard rules as likeSql, so LIKE and UNLIKE of "abc" both return "%abc%".
		switch (operator) {
			case LIKE:
			case UNLIKE:
				prefixString = "%";
				suffixString = "%";
				break;
			case LIKE_RIGHT:
			case UNLIKE_RIGHT:
				prefixString = "%";
				break;
			case LIKE_LEFT:
			case UNLIKE_LEFT:
				suffixString = "%";
				break;

			default:
				return value;
		}

		return prefixString + value + suffixString;
	}
}

/*
 * Builds a range filter on one field from a lower and an upper bound. Both bounds are first
 * converted to the given value type. The range operator then picks which comparison operators go
 * into the filter. Only the four BETWEEN forms are accepted, and the document is built once, in
 * the constructor.
 */
package com.renvavex.core.query.criteria;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.criteria2.RangeOperator;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

public final class BetweenCriterion extends AbstractCriterion {
	private Object upperValue;
	private Object lowerValue;
	private Object value;
	private RangeOperator operator;
	private AttributeValueType valueType;

	public BetweenCriterion(String modelCode, String itemCode, Object lowVal, Object upperVal, AttributeValueType valueType, RangeOperator operator) {
		super(modelCode, itemCode);
		this.valueType = valueType;
		// Both bounds go through the same conversion, so they share the attribute's value type
		// before being compared.
		this.upperValue = TypeConverter.convert(upperVal, valueType);
		this.lowerValue = TypeConverter.convert(lowVal, valueType);
		// value holds the upper bound when it is present and the lower bound otherwise; for
		// example, bounds 1 and null give 1.
		if (this.upperValue != null) {
			this.value = this.upperValue;
		} else {
			this.value = this.lowerValue;
		}

		this.operator = operator;
		Document document = null;
		// A null operator makes this switch throw NullPointerException before any case runs.
		switch (operator) {
			case BETWEEN:
				document = buildBetween(itemCode, RangeOperator.BETWEEN, lowerValue, upperValue);

				break;
			case BETWEEN_OPEN:
				document = buildBetween(itemCode, RangeOperator.BETWEEN_OPEN, lowerValue, upperValue);
				break;
			case BETWEEN_RIGHT_OPEN:
				document = buildBetween(itemCode, RangeOperator.BETWEEN_RIGHT_OPEN, lowerValue, upperValue);
				break;
			case BETWEEN_LEFT_OPEN:
				document = buildBetween(itemCode, RangeOperator.BETWEEN_LEFT_OPEN, lowerValue, upperValue);
				break;
			// Every NOT_BETWEEN form, and any operator not listed, is rejected with a
			// RuntimeException whose message ends with the operator.
			case NOT_BETWEEN:
				throw new RuntimeException(new StringBuilder().append("BetweenQuery 不支持  operator").append(operator).toString());
			case NOT_BETWEEN_LEFT_OPEN:
				throw new RuntimeException(new StringBuilder().append("BetweenQuery 不支持  operator").append(operator).toString());
			case NOT_BETWEEN_OPEN:
				throw new RuntimeException(new StringBuilder().append("BetweenQuery 不支持  operator").append(operator).toString());
			case NOT_BETWEEN_RIGHT_OPEN:
				throw new RuntimeException(new StringBuilder().append("BetweenQuery 不支持  operator").append(operator).toString());
			default:
				throw new RuntimeException(new StringBuilder().append("BetweenQuery 不支持  operator").append(operator).toString());
		}

		this.document = document;
	}

	private static Document buildBetween(String key, RangeOperator operator, Object lower, Object upper) {
		// Each bound picks its own inclusive or exclusive operator: BETWEEN uses $gte and $lte,
		// OPEN uses $gt and $lt, RIGHT_OPEN uses $gte and $lt, and LEFT_OPEN uses $gt and $lte.
		String min = "$gte", max = "$lte";

		switch (operator) {
			case BETWEEN:
				min = "$gte";
				max = "$lte";
				break;
			case BETWEEN_OPEN:
				min = "$gt";
				max = "$lt";
				break;
			case BETWEEN_RIGHT_OPEN:
				min = "$gte";
				max = "$lt";
				break;
			case BETWEEN_LEFT_OPEN:
				min = "$gt";
				max = "$lte";
				break;
			default:
				throw new RuntimeException(new StringBuilder().append("BetweenQuery 不支持  operator").append(operator).toString());
		}

		// The two bounds become two single-field documents joined by $and. For example, key age
		// with RIGHT_OPEN and bounds 1 and 5 gives {$and: [{age: {$gte: 1}}, {age: {$lt: 5}}]}. A
		// null bound is kept as a null operand, not dropped.
		List<Document> list = new ArrayList<>();
		list.add(new Document(key, new Document(min, lower)));
		list.add(new Document(key, new Document(max, upper)));

		return new Document("$and", list);
	}
}

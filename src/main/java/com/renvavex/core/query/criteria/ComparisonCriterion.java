/*
 * Turns one value and a comparison operator into a single-field filter, either a plain comparison
 * or a regular-expression match. The value is converted to the attribute's value type first. The
 * operator's code then decides which builder runs, and the result is stored as the criterion's
 * document.
 */
package com.renvavex.core.query.criteria;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.persist.OperatorSets;

import java.util.regex.Pattern;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class ComparisonCriterion extends AbstractCriterion {
	private static Logger logger = LoggerFactory.getLogger(ComparisonCriterion.class);
	private CompareOperator operator;

	public ComparisonCriterion(String modelCode, String itemCode, Object value, AttributeValueType valueType, CompareOperator operator) {
		super(modelCode, itemCode);
		// A missing operator means equality, so a null operator yields {key: value}.
		if (operator == null) {
			this.operator = CompareOperator.EQUAL;
		} else {
			this.operator = operator;
		}

		Object temp = TypeConverter.convert(value, valueType);
		Document document;
		// OperatorSets decides from the operator code whether the value is matched as a pattern or
		// compared directly.
		if (OperatorSets.isLikeOperator(this.operator.getCode())) {
			document = buildLike(itemCode, this.operator, temp);
		} else {
			document = buildComparison(itemCode, this.operator, temp);

		}

		this.document = document;
	}

	private static Document buildComparison(String key, CompareOperator operator, Object value) {

		String op = "";

		// EQUAL returns the bare {key: value} form. The other mapped operators wrap the value, so
		// GREATER with key age and value 10 gives {age: {$gt: 10}}.
		switch (operator) {
			case EQUAL:
				return new Document(key, value);
			case INEQUAL:
				op = "$ne";
				break;
			case LESSER:
				op = "$lt";
				break;
			case LESSEROREQUAL:
				op = "$lte";
				break;
			case GREATER:
				op = "$gt";
				break;
			case GREATEROREQUAL:
				op = "$gte";
				break;
			default:
				break;
		}

		// An operator with no mapping leaves op empty and falls back to plain equality.
		if (StringUtils.isEmpty(op))
			return new Document(key, value);

		return new Document(key, new Document(op, value));
	}

	/**
	 * The value is turned into a string and anchored on either side
	 * depending on the operator. For LIKE_RIGHT and "ab", the pattern is "ab$".
	 */
	private static Document buildLike(String key, CompareOperator operator, Object value) {

		String left = "^";
		String right = "$";
		String op = null;
		switch (operator) {
			case LIKE:
				op = "$regex";
				left = "";
				right = "";
				break;
			case LIKE_LEFT:
				op = "$regex";
				right = "";
				break;
			case LIKE_RIGHT:
				op = "$regex";
				left = "";
				break;
			case UNLIKE:
				op = "$not";
				left = "";
				right = "";
				break;
			case UNLIKE_LEFT:
				op = "$not";
				right = "";
				break;
			case UNLIKE_RIGHT:
				op = "$not";
				left = "";
				break;
			default:
				break;
		}
		String pattern = new StringBuilder().append(left).append(TypeConverter.convert(value, AttributeValueType.STRING)).append(right).toString();
		// For $not the pattern is compiled so that the driver writes a BSON regular expression,
		// while $regex receives the plain string. For example, UNLIKE_LEFT with "ab" gives {key:
		// {$not: /^ab/}}.
		return new Document(key, new Document(op, "$not".equals(op) ? Pattern.compile(pattern) : pattern));
	}
}

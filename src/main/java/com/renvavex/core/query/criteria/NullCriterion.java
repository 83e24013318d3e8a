/*
 * Builds a null test on one field, chosen by the operator; the value type is stored but does not
 * affect the filter.
 */
package com.renvavex.core.query.criteria;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.core.criteria2.NullOperator;

import org.bson.Document;

public final class NullCriterion extends AbstractCriterion {
	private NullOperator operator;
	private AttributeValueType valueType;

	public NullCriterion(String modelCode, String itemCode, AttributeValueType valueType, NullOperator operator) {
		super(modelCode, itemCode);
		this.operator = operator;
		this.valueType = valueType;
		this.document = buildNullDocument(itemCode, operator);
	}

	private static Document buildNullDocument(String key, NullOperator operator) {
		// Any operator other than ISNULL or ISNOTNULL yields a null document, and a null operator
		// throws NullPointerException at the switch.
		switch (operator) {
			case ISNULL:
				// In MongoDB, {key: null} matches documents where the field is null or missing.
				return new Document(key, null);
			case ISNOTNULL:
				return new Document(key, new Document("$ne", null));
		}
		return null;
	}
}

/*
 * Collects filter criteria into one list, creating one criterion per add call. Each add call
 * builds an AttributeCell from the attribute name, takes the value type and title from it, and
 * appends the matching criterion type. The list is kept as shared state and read back through
 * getCriteria. The and, or, open, close and not methods add nothing to it.
 */
package com.renvavex.core.query.criteria;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.attribute2.AttributeCell;
import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.criteria2.NullOperator;
import com.renvavex.core.criteria2.RangeOperator;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.persist.mongo.target.CollectionTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CriteriaBuilder {
	/**
	 * Returns this builder unchanged; neither the list nor any grouping state is touched.
	 */
	public final CriteriaBuilder and() {
		return this;
	}

	public final CriteriaBuilder or() {
		return this;
	}

	public final CriteriaBuilder open() {
		return this;
	}

	public final CriteriaBuilder close() {
		return this;
	}

	public final CriteriaBuilder not() {
		return this;
	}

	/**
	 * Guard used before addInCriterion. It passes only a non-null, non-empty collection and throws
	 * RuntimeException otherwise, so no criterion gets an empty value list.
	 */
	public final CriteriaBuilder requireValues(Collection<String> values) {
		if (values != null && !values.isEmpty()) {
			return this;
		}

		throw new RuntimeException("IncludeCriteria para values cannot be null or empty");
	}

	/**
	 * Criteria are kept in insertion order, one per successful add call.
	 */
	private List<CollectionTarget> criteria = new ArrayList<>();
	private static Logger logger = LoggerFactory.getLogger(CriteriaBuilder.class);

	private void addNullCriterion(String modelCode, String attributeName, NullOperator operator) {
		Attribute2 attribute = new AttributeCell(attributeName, null);
		// The attribute's title becomes the field key of the filter, and no value is needed to
		// test for null.
		criteria.add(new NullCriterion(modelCode, attribute.getTitle(), attribute.getItemType().getValueType(), operator));
	}

	void addComparisonCriterion(String modelCode, String attributeName, Object value, CompareOperator operator) {
		Attribute2 attribute = new AttributeCell(attributeName, value);
		AttributeValueType t = attribute.getItemType().getValueType();
		if (t == null) {
			// no matching value type: the criterion is skipped
			String.valueOf(value);
		} else {
			criteria.add(new ComparisonCriterion(modelCode, attribute.getTitle(), attribute.getOldValue(), t, operator));
		}
	}

	void addBetweenCriterion(String modelCode, String attributeName, Object lowerValue, Object upperValue, RangeOperator operator) {
		Attribute2 lower = new AttributeCell(attributeName, lowerValue);
		Attribute2 upper = new AttributeCell(attributeName, upperValue);
		// Only the lower cell's value type is read, and it is applied to both bounds.
		AttributeValueType t = lower.getItemType().getValueType();
		criteria.add(new BetweenCriterion(modelCode, lower.getTitle(), lower.getOldValue(), upper.getOldValue(), t, operator));
	}

	void addInCriterion(String modelCode, String attributeName, List<String> values, InOperator operator) {
		Attribute2 c = new AttributeCell(attributeName, null);
		AttributeValueType t = c.getItemType().getValueType();
		if (t != null) {
			Collection<Object> ls = new ArrayList<>();
			// values must not be null, because it is iterated directly; each string is converted
			// to the value type, so for a numeric type "3" becomes a number. A null value type
			// skips the whole criterion.
			for (String v : values) {
				ls.add(TypeConverter.convert(v, t));
			}
			criteria.add(new InCriterion(modelCode, c.getTitle(), (Collection) ls, operator));
		}
	}

	/**
	 * Returns the builder's own list rather than a copy, so later add calls are visible to anyone
	 * holding it.
	 */
	public final List<CollectionTarget> getCriteria() {
		return this.criteria;
	}

	public final CriteriaBuilder addEmptyCriterion() {
		this.criteria.add(new EmptyCriterion());
		return this;
	}
}

/*
 * Builds a conjunction of query criteria for one model through chained calls, each returning this
 * factory. Every add method appends one criterion to a single CriterionJunction created with the
 * model code. Calls with a null item code add nothing. Object values are converted to strings with
 * TypeConverter before they are stored. Range methods collapse to a single comparison when one
 * bound is null. Once deny or addDenied is called, getJunction hands out a junction holding only a
 * DenyCriterion in place of the collected criteria.
 */
package com.renvavex.core.criteria6;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.criteria.ConJunction;
import com.renvavex.carbon.record.criteria.ConJunctionFactory;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.criteria.impl.AbstractCriterion;
import com.renvavex.core.criteria.impl.CollectionCriterion;
import com.renvavex.core.criteria.impl.DenyCriterion;
import com.renvavex.core.criteria.impl.ModelMultiValueCriterion;
import com.renvavex.core.criteria.impl.ModelSingleValueCriterion;
import com.renvavex.core.criteria.impl.OperatorCriterion;
import com.renvavex.core.criteria.impl.RangeCriterionImpl;
import com.renvavex.core.criteria.impl.ValueCriterion;
import com.renvavex.core.criteria.model.CriterionCollector;
import com.renvavex.core.criteria.model.CriterionJunction;
import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.criteria2.NullOperator;
import com.renvavex.core.criteria2.RangeOperator;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelCriteriaFactory implements ConJunctionFactory {

	/**
	 * Accumulates every criterion added so far. Its model code is the one given to the constructor
	 * and is stamped on each new criterion.
	 */
	private CriterionCollector junction;
	private static Logger logger=LoggerFactory.getLogger(ModelCriteriaFactory.class);
	/**
	 * Once set to true by deny, it stays true for the life of this factory; no method resets it.
	 */
	private boolean denied = false;

	/**
	 *
	 * @param modelCode 如果使用本构造方法，则需要指定条件所适用的模型。
	 */
	public ModelCriteriaFactory(String modelCode) {
		junction = new CriterionJunction(modelCode);
	}

	/**
	 * Builds an operator-only criterion for the null checks. A null itemCode is ignored, and the
	 * chain continues either way.
	 */
	private ModelCriteriaFactory addUnaryCriterion(final String itemCode, final NullOperator operator) {
		if (itemCode != null)
			this.junction.addCriterion(new OperatorCriterion(this.junction.getModelCode(), itemCode, operator));
		return this;
	}

	@Override
	public ConJunctionFactory addIsNull(final String itemCode) {
		return addUnaryCriterion(itemCode, NullOperator.ISNULL);
	}

	@Override
	public ConJunctionFactory addIsNotNull(final String itemCode) {
		return addUnaryCriterion(itemCode, NullOperator.ISNOTNULL);
	}

	/**
	 * Takes the value already as a string and stores it unchanged. addValueCriterion below
	 * converts an arbitrary object first.
	 */
	private ModelCriteriaFactory addBinaryCriterion(final String itemCode, final String value, final CompareOperator operator) {
		if (itemCode != null)
			this.junction.addCriterion(new ValueCriterion(this.junction.getModelCode(), itemCode, operator, value));
		return this;
	}

	/**
	 * The value is turned into a string with TypeConverter using AttributeValueType.STRING. Every
	 * comparison criterion therefore carries a string, whatever type the caller passed.
	 */
	private ModelCriteriaFactory addValueCriterion(final String itemCode, final Object value, final CompareOperator operator) {
		if (itemCode != null) {
			this.junction.addCriterion(new ValueCriterion(this.junction.getModelCode(),
					itemCode, operator, (String) TypeConverter.convert(value, AttributeValueType.STRING)));
		}
		return this;
	}

	@Override
	public ConJunctionFactory addEqual(final String itemCode, final Object value) {
		return addValueCriterion(itemCode, value, CompareOperator.EQUAL);
	}

	@Override
	public ConJunctionFactory addNotEqual(final String itemCode, final Object value) {
		return addValueCriterion(itemCode, value, CompareOperator.INEQUAL);
	}

	/**
	 * The pattern methods map contain to LIKE, begin-with to LIKE_RIGHT and end-with to LIKE_LEFT.
	 * The negated forms use the matching UNLIKE operators.
	 */
	@Override
	public ConJunctionFactory addContain(final String itemCode, final Object value) {
		return addValueCriterion(itemCode, value, CompareOperator.LIKE);
	}

	@Override
	public ConJunctionFactory addBeginWith(final String itemCode, final Object value) {
		return addValueCriterion(itemCode, value, CompareOperator.LIKE_RIGHT);
	}

	@Override
	public ConJunctionFactory addEndWith(final String itemCode, final Object value) {
		return addValueCriterion(itemCode, value, CompareOperator.LIKE_LEFT);
	}

	@Override
	public ConJunctionFactory addNotContain(final String itemCode, final Object value) {
		return addValueCriterion(itemCode, value, CompareOperator.UNLIKE);
	}

	@Override
	public ConJunctionFactory addNotBeginWith(final String itemCode, final Object value) {
		return addValueCriterion(itemCode, value, CompareOperator.UNLIKE_RIGHT);
	}

	@Override
	public ConJunctionFactory addNotEndWith(final String itemCode, final Object value) {
		return addValueCriterion(itemCode, value, CompareOperator.UNLIKE_LEFT);
	}

	@Override
	public ConJunctionFactory addLessThan(final String itemCode, final Object value) {
		return addValueCriterion(itemCode, value, CompareOperator.LESSER);
	}

	@Override
	public ConJunctionFactory addLessOrEqual(final String itemCode, final Object value) {
		return addValueCriterion(itemCode, value, CompareOperator.LESSEROREQUAL);
	}

	@Override
	public ConJunctionFactory addGreaterThan(final String itemCode, final Object value) {
		return addValueCriterion(itemCode, value, CompareOperator.GREATER);
	}

	@Override
	public ConJunctionFactory addGreaterOrEqual(final String itemCode, final Object value) {
		return addValueCriterion(itemCode, value, CompareOperator.GREATEROREQUAL);
	}

	/**
	 * Chooses between a two-bound range criterion and a one-sided comparison, depending on which
	 * bound is null. The open or closed sense of each side carries over. For example,
	 * addLeftOpenBetween("age", "10", null) gives GREATER "10", because the left side is open.
	 * addLeftOpenBetween("age", null, "30") gives LESSEROREQUAL "30", because the right side is
	 * closed. Both bounds present give one RangeCriterionImpl.
	 */
	private ModelCriteriaFactory addRangeCriterion(final String itemCode, final String _1, final String _2,
			final RangeOperator rangeOperator) {
		if (itemCode != null) {
			AbstractCriterion criterionImpl;

			switch (rangeOperator) {
			// Closed on both sides, so a missing bound becomes an inclusive comparison on the
			// other side.
			case BETWEEN:
				if (_1 == null)
					criterionImpl = new ValueCriterion(this.junction.getModelCode(), itemCode, CompareOperator.LESSEROREQUAL, _2);
				else if (_2 == null)
					criterionImpl = new ValueCriterion(this.junction.getModelCode(), itemCode, CompareOperator.GREATEROREQUAL, _1);
				else criterionImpl = new RangeCriterionImpl(this.junction.getModelCode(), itemCode, RangeOperator.BETWEEN, _1, _2);
				break;
			// Open on both sides, so a missing bound becomes a strict comparison.
			case BETWEEN_OPEN:
				if (_1 == null)
					criterionImpl = new ValueCriterion(this.junction.getModelCode(), itemCode, CompareOperator.LESSER, _2);
				else if (_2 == null)
					criterionImpl = new ValueCriterion(this.junction.getModelCode(), itemCode, CompareOperator.GREATER, _1);
				else criterionImpl = new RangeCriterionImpl(this.junction.getModelCode(), itemCode, RangeOperator.BETWEEN_OPEN, _1, _2);
				break;
			// Left side open and right side closed: a lone lower bound becomes GREATER and a lone
			// upper bound becomes LESSEROREQUAL.
			case BETWEEN_LEFT_OPEN:
				if (_1 == null)
					criterionImpl = new ValueCriterion(this.junction.getModelCode(), itemCode, CompareOperator.LESSEROREQUAL, _2);
				else if (_2 == null)
					criterionImpl = new ValueCriterion(this.junction.getModelCode(), itemCode, CompareOperator.GREATER, _1);
				else criterionImpl = new RangeCriterionImpl(this.junction.getModelCode(), itemCode, RangeOperator.BETWEEN_LEFT_OPEN, _1, _2);
				break;
			// Left side closed and right side open: a lone lower bound becomes GREATEROREQUAL and
			// a lone upper bound becomes LESSER.
			case BETWEEN_RIGHT_OPEN:
				if (_1 == null)
					criterionImpl = new ValueCriterion(this.junction.getModelCode(), itemCode, CompareOperator.LESSER, _2);
				else if (_2 == null)
					criterionImpl = new ValueCriterion(this.junction.getModelCode(), itemCode, CompareOperator.GREATEROREQUAL, _1);
				else criterionImpl = new RangeCriterionImpl(this.junction.getModelCode(), itemCode, RangeOperator.BETWEEN_RIGHT_OPEN, _1, _2);
				break;
			// Any range operator not listed above returns without adding a criterion.
			default:
				return this;
			}
			this.junction.addCriterion(criterionImpl);
		}
		return this;
	}
	@Override
	public ConJunctionFactory addBetween(final String itemCode, String left, String right) {
		return addRangeCriterion(itemCode, left, right, RangeOperator.BETWEEN);
	}

	@Override
	public ConJunctionFactory addOpenBetween(final String itemCode, String left, String right) {
		return addRangeCriterion(itemCode, left, right, RangeOperator.BETWEEN_OPEN);
	}

	@Override
	public ConJunctionFactory addLeftOpenBetween(final String itemCode, String left, String right) {
		return addRangeCriterion(itemCode, left, right, RangeOperator.BETWEEN_LEFT_OPEN);
	}

	@Override
	public ConJunctionFactory addRightOpenBetween(final String itemCode, String left, String right) {
		return addRangeCriterion(itemCode, left, right, RangeOperator.BETWEEN_RIGHT_OPEN);
	}

	@Override
	public ConJunctionFactory addNotBetween(final String itemCode, String left, String right) {
		return addRangeCriterion(itemCode, left, right, RangeOperator.NOT_BETWEEN);
	}

	@Override
	public ConJunctionFactory addOpenNotBetween(final String itemCode, String left, String right) {
		return addRangeCriterion(itemCode, left, right, RangeOperator.NOT_BETWEEN_OPEN);
	}

	@Override
	public ConJunctionFactory addLeftOpenNotBetween(final String itemCode, String left, String right) {
		return addRangeCriterion(itemCode, left, right, RangeOperator.NOT_BETWEEN_LEFT_OPEN);
	}

	@Override
	public ConJunctionFactory addRightOpenNotBetween(final String itemCode, String left, String right) {
		return addRangeCriterion(itemCode, left, right, RangeOperator.NOT_BETWEEN_RIGHT_OPEN);
	}

	/**
	 * A null or empty collection returns before the item code is checked. An empty include or
	 * exclude list therefore never reaches the junction.
	 */
	private ModelCriteriaFactory addListCriterion(final String itemCode, final Collection<String> values,
			final InOperator inOperator) {
		if (values == null || values.isEmpty()) return this;
		if (itemCode != null) this.junction
				.addCriterion(new CollectionCriterion(this.junction.getModelCode(),
						itemCode, inOperator, values));
		return this;
	}

	@Override
	public ConJunctionFactory addInclude(final String itemCode, final Collection<String> values) {
		return addListCriterion(itemCode, values, InOperator.INCLUDES);
	}

	@Override
	public ConJunctionFactory addExclude(final String itemCode, final Collection<String> values) {
		return addListCriterion(itemCode, values, InOperator.EXCLUDES);
	}

	/**
	 * Only sets the flag. Criteria already collected stay in the junction but are no longer
	 * returned by getJunction.
	 */
	public final ModelCriteriaFactory deny() {
		this.denied = true;
		return this;
	}

	@Override
	public ConJunction getJunction() {
		// When denied, a fresh CriterionJunction holding just a DenyCriterion is built on every
		// call. It has no model code passed, unlike the main junction.
		if (this.denied) {
			CriterionCollector denyJunction = new CriterionJunction();
			denyJunction.addCriterion(new DenyCriterion());
			return denyJunction;
		}
		return this.junction;
	}

	@Override
	public boolean isDenied() {
		return denied;
	}
	/**
	 * Targets the record code of the model itself rather than a named item, so there is no
	 * itemCode null check. The value is converted to a string just as in addValueCriterion.
	 */
	private ConJunctionFactory addRecordCriterion(Object value,CompareOperator compareOperator){
		junction.addCriterion(new ModelSingleValueCriterion(junction.getModelCode(),compareOperator,(String) TypeConverter.convert(value, AttributeValueType.STRING)));
		return this;
	}

	@Override
	public ConJunctionFactory addRecordCodeEqual(Object value) {
		return addRecordCriterion(value, CompareOperator.EQUAL);
	}

	@Override
	public ConJunctionFactory addRecordCodeNotEqual(Object value) {
		return addRecordCriterion(value, CompareOperator.INEQUAL);
	}
	/**
	 * Null or empty collections are ignored, matching addListCriterion.
	 */
	private ConJunctionFactory addRecordListCriterion(Collection<String> values,InOperator inOperator){
		if (values != null && !values.isEmpty()){
			junction.addCriterion(new ModelMultiValueCriterion(junction.getModelCode(), inOperator, values));
		}
		return this;
	}

	@Override
	public ConJunctionFactory addRecordCodeInclude(Collection<String> values) {
		return addRecordListCriterion(values, InOperator.INCLUDES);
	}

	@Override
	public ConJunctionFactory addRecordCodeExclude(Collection<String> values) {
		return addRecordListCriterion(values, InOperator.EXCLUDES);
	}

	/**
	 * Delegates to deny, so both entry points set the same flag.
	 */
	@Override
	public ConJunctionFactory addDenied() {
		return deny();
	}


}

/*
 * Converts one configured filter record into a Criterion. The numeric operator code picks an
 * operator enum, and the enum's type picks which criterion class is built and how the record's
 * string value is read. The record's id, name and group id are kept alongside it for callers.
 */
package com.renvavex.core.criteria.mapping;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.model2.FieldInfo;
import com.renvavex.core.criteria.impl.CollectionCriterion;
import com.renvavex.core.criteria.impl.OperatorCriterion;
import com.renvavex.core.criteria.impl.RangeCriterionImpl;
import com.renvavex.core.criteria.impl.ValueCriterion;
import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.criteria2.NullOperator;
import com.renvavex.core.criteria2.RangeOperator;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 单一查询条件实体及加持的基本属性信息
 * 
 */
public final class CriterionHolder {

	/**
	 * 基本标识ID
	 */
	private Long recordId;

	/**
	 * 编码
	 */
	private String code;

	/**
	 * 处于的组ID
	 */
	private Long parentId;

	/**
	 * 查询条件主体对象实体/原子区间约束
	 */
	private Criterion criterion;

	/**
	 * 获取目标原子区间约束
	 */
	public final Criterion getCriterion() {
		return criterion;
	}

	/**
	 * 瞬时构造目标实例
	 * 
	 * @param dimen 映射记录
	 */
	public CriterionHolder(final FieldInfo dimen) {
		Enum<?> operator;
		
		// 装载名字及比较符
		String name = dimen.getItemCode();
		// The item's operator is a code. Any code not listed leaves the operator null,
		// which matches none of the branches below.
		switch (dimen.getOperator()) {
			// Variant codes are grouped with a base code. 301 to 305 are LIKE-related forms of 3,
			// and 401 to 404 are range forms of 4. 101, 501, 601, 701 and 801 pair with 1, 5, 6, 7
			// and 8.
			case 1 :
				operator = CompareOperator.EQUAL;
				break;
			case 3 :
				operator = CompareOperator.LIKE;
				break;
			case 4 :
				operator = RangeOperator.BETWEEN;
				break;
			case 5 :
				operator = CompareOperator.LESSER;
				break;
			case 6 :
				operator = CompareOperator.GREATER;
				break;
			case 7 :
				operator = InOperator.INCLUDES;
				break;
			case 8 :
				operator = NullOperator.ISNULL;
				break;
			case 101 :
				operator = CompareOperator.INEQUAL;
				break;
			case 301 :
				operator = CompareOperator.LIKE_RIGHT;
				break;
			case 302 :
				operator = CompareOperator.LIKE_LEFT;
				break;
			case 303 :
				operator = CompareOperator.UNLIKE;
				break;
			case 304 :
				operator = CompareOperator.UNLIKE_RIGHT;
				break;
			case 305 :
				operator = CompareOperator.UNLIKE_LEFT;
				break;
			case 401 :
				operator = RangeOperator.BETWEEN_OPEN;
				break;
			case 402 :
				operator = RangeOperator.BETWEEN_LEFT_OPEN;
				break;
			case 403 :
				operator = RangeOperator.BETWEEN_RIGHT_OPEN;
				break;
			case 404 :
				operator = RangeOperator.NOT_BETWEEN;
				break;
			case 501 :
				operator = CompareOperator.LESSEROREQUAL;
				break;
			case 601 :
				operator = CompareOperator.GREATEROREQUAL;
				break;
			case 701 :
				operator = InOperator.EXCLUDES;
				break;
			case 801 :
				operator = NullOperator.ISNOTNULL;
				break;
			default :
				operator = null;
		}
		final String initValue = dimen.getValue();

		// A null check takes no value, so the record value is ignored here, while comparisons
		// receive the raw string.
		if (operator instanceof NullOperator) {
			this.criterion = new OperatorCriterion(null, name, (NullOperator) operator);
		} else if (operator instanceof CompareOperator) {
			this.criterion = new ValueCriterion(null, name, (CompareOperator) operator, initValue);
		} else if (operator instanceof RangeOperator) {
			// The separator is quoted because '$' is a regex metacharacter. "10#$#20" gives the
			// bounds "10" and "20", and a null value gives two null bounds. A non-null value must
			// contain the separator, since values[1] is read directly.
			final String[] values = initValue == null ? new String[2] : initValue.split(Pattern.quote("#$#"));
			this.criterion = new RangeCriterionImpl(null, name, (RangeOperator) operator, values[0], values[1]);
		} else if (operator instanceof InOperator) {
			// Set operators take each "#$#"-separated part of the value as one member of the
			// collection.
			List<String> values = BaseTypeTransformUtil.transStrToList(initValue, "#$#");
			this.criterion = new CollectionCriterion(null, name, (InOperator) operator, values);
		}

		// These are set whatever the operator, even when no criterion was built. The code field
		// takes the record's name, while the criterion uses its item code.
		this.recordId = dimen.getId();
		this.code = dimen.getName();
		this.parentId = dimen.getGroupId();
	}

	/**
	 * 获取主键ID
	 */
	public final Long getRecordId() {
		return recordId;
	}

	/**
	 * 获取编码值
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * 获取父组ID
	 */
	public final Long getParentId() {
		return parentId;
	}

}

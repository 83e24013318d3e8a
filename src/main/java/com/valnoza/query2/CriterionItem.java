/*
 * Turns one filter field description into a query criterion keyed by the field's item code. The
 * integer operator is split by hundreds: the quotient picks a family and the full code picks the
 * member. At most one of the null, compare, range or in operators is then set, and that one
 * decides which criterion class is built. The field's id, name and group id are copied alongside.
 */
package com.valnoza.query2;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.model2.FieldInfo;
import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.criteria2.NullOperator;
import com.renvavex.core.criteria2.RangeOperator;
import com.renvavex.core.criteria.impl.AbstractCriterion;
import com.renvavex.core.criteria.impl.CollectionCriterion;
import com.renvavex.core.criteria.impl.OperatorCriterion;
import com.renvavex.core.criteria.impl.RangeCriterionImpl;
import com.renvavex.core.criteria.impl.ValueCriterion;

import java.util.List;

/** 
 * @ClassName: CriterionItem 
 */

public class CriterionItem {

	private Long parentId ;
	
	private String fieldCode;
	
	private Criterion criterion;

	private Long groupId;

	/**
	 * @param fieldInfo
	 */
	public CriterionItem(FieldInfo fieldInfo) {
		super();
		String fieldCode=fieldInfo.getItemCode();
		int operator=fieldInfo.getOperator();
		
		CompareOperator compareOperator=null;
		RangeOperator rangeOperator=null;
		InOperator inOperator=null;
		NullOperator nullOperator=null;
		
		String value=fieldInfo.getValue();
		
		AbstractCriterion criterion=null;
		
		// Example: 402 gives 402/100 = 4, and the inner switch maps 402 to BETWEEN_LEFT_OPEN. 1
		// gives 0 and maps to EQUAL. A code such as 2 or 250 matches no case and leaves all four
		// operators null.
		switch (operator/100) {
		case 0:
			switch (operator) {
			case 1:
				compareOperator=CompareOperator.EQUAL;
				break;
			case 3:
				compareOperator=CompareOperator.LIKE;
				break;
			case 4:
				rangeOperator=RangeOperator.BETWEEN;
				break;
			case 5:
				compareOperator=CompareOperator.LESSER;
				break;
			case 6:
				compareOperator=CompareOperator.GREATER;
				break;
			case 7:
				inOperator=InOperator.INCLUDES;
				break;
			case 8:
				nullOperator=NullOperator.ISNULL;
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (operator) {
			case 101:
				compareOperator=CompareOperator.INEQUAL;
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (operator) {
			case 301:
				compareOperator=CompareOperator.LIKE_RIGHT;
				break;
			case 302:
				compareOperator=CompareOperator.LIKE_LEFT;
				break;
			case 303:
				compareOperator=CompareOperator.UNLIKE;
				break;
			case 304:
				compareOperator=CompareOperator.UNLIKE_RIGHT;
				break;
			case 305:
				compareOperator=CompareOperator.UNLIKE_LEFT;
				break;

			default:
				break;
			}
			break;
		case 4:
			switch (operator) {
			case 401:
				rangeOperator=RangeOperator.BETWEEN_OPEN;
				break;
			case 402:
				rangeOperator=RangeOperator.BETWEEN_LEFT_OPEN;
				break;
			case 403:
				rangeOperator=RangeOperator.BETWEEN_RIGHT_OPEN;
				break;
			case 404:
				rangeOperator=RangeOperator.NOT_BETWEEN;
				break;
			default:
				break;
			}
			break;
		case 5:
			switch (operator) {
			case 501:
				compareOperator=CompareOperator.LESSEROREQUAL;
				break;
				default:
					break;
			}
			break;
		case 6:
			switch (operator) {
			case 601:
				compareOperator=CompareOperator.GREATEROREQUAL;
				break;
			default:
				break;
			}
			break;
		case 7:
			switch (operator) {
			case 701:
				inOperator=InOperator.EXCLUDES;
				break;

			default:
				break;
			}
			break;
		case 8:
			switch (operator) {
			case 801:
				nullOperator=NullOperator.ISNOTNULL;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		if(nullOperator!=null){
			criterion=new OperatorCriterion(null,fieldCode,nullOperator);
		}
	
		else if(compareOperator!=null){
			criterion=new ValueCriterion(null,fieldCode,compareOperator,value);
		}

		else if(rangeOperator!=null){
			// Range bounds come from one string split on the regex-escaped separator #$#, so
			// "10#$#20" yields 10 and 20. A null value gives two null bounds. A non-null value
			// needs text on both sides of the separator, because values[1] is read.
			String[] values=value==null?new String[2]:value.split("#\\$#");
			criterion=new RangeCriterionImpl(null,fieldCode,rangeOperator,values[0],values[1]);
		}

		else if(inOperator!=null){
			// Set members use the same #$# separator text, handed to the utility as plain text
			// rather than as an escaped regex.
			List<String> valueSets = BaseTypeTransformUtil.transStrToList(value, "#$#");
			criterion=new CollectionCriterion(null, fieldCode, inOperator, valueSets);
		}
		
		// Stays null when no operator matched, so callers of getCriterion must handle null.
		this.criterion=criterion;
	
		this.parentId=fieldInfo.getId();
		// The stored fieldCode is the field's name, while the criterion above was built with the
		// item code, so the two can differ.
		this.fieldCode=fieldInfo.getName();
		
		// The group id comes from the filter item's group_id.
		this.groupId=fieldInfo.getGroupId();
		
	}
	/**
	 *构造函数
	 */
	public CriterionItem() {
		
	}
	/**
	 *
	 * @param 
	 * @return		Long
	 */
	public Long getParentId() {
		return parentId;
	}
	/**
	 *
	 * @param 
	 * @return		String
	 */
	public String getFieldCode() {
		return fieldCode;
	}
	
	
	/**
	 *
	 * @param 
	 * @return		Criterion
	 */
	public Criterion getCriterion() {
		return criterion;
	}

	public Long getGroupId() {
		return groupId;
	}

}

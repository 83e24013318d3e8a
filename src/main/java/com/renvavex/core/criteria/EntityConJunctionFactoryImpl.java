/*
 * Builds an AND-style set of criteria for one entity from chained add calls. Each call looks up
 * the field key in the entity schema, converts the string value through the attribute accessor,
 * and appends a criterion to one shared collector. An unknown key or a null value makes the call
 * add nothing and return the same builder. Range calls fall back to a single comparison when one
 * bound is null, and collection calls convert each element. Once addDenied is called,
 * getConJunction ignores everything collected and returns a junction holding only a deny
 * criterion.
 */
package com.renvavex.core.criteria;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.record.criteria.ConJunction;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.criteria.impl.CollectionCriterion;
import com.renvavex.core.criteria.impl.DenyCriterion;
import com.renvavex.core.criteria.impl.OperatorCriterion;
import com.renvavex.core.criteria.impl.RangeCriterionImpl;
import com.renvavex.core.criteria.impl.ValueCriterion;
import com.renvavex.core.criteria.impl.AbstractCriterion;
import com.renvavex.core.criteria.model.CriterionCollector;
import com.renvavex.core.criteria.model.CriterionJunction;
import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.criteria2.NullOperator;
import com.renvavex.core.criteria2.RangeOperator;
import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.EntitySchema;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class EntityConJunctionFactoryImpl implements EntityConJunctionFactory {

	private EntitySchema entitySchema;
	/**
	 * Only markDenied changes this, and only to true, so once set it holds for the life of the
	 * builder.
	 */
	private boolean isDenied = false;
    /**
     * Receives every criterion the add methods build; created per instance and tagged with the
     * entity name.
     */
    private CriterionCollector conJunction;
    private static Logger logger;
    /**
     * Converts a raw string into the stored value for a resolved field name; applied to every
     * value before its criterion is built.
     */
    private AttributeAccessor valueConverter;
    private String entityName;

    static {
        LoggerFactory.getLogger(EntityConJunctionFactoryImpl.class);
    }

	private EntityConJunctionFactoryImpl(String entityName, EntitySchema entitySchema, AttributeAccessor valueConverter){
		this.entityName = entityName;
		this.entitySchema = entitySchema;
		this.valueConverter = valueConverter;
		this.conJunction = new CriterionJunction(entityName);
	}

	/*
	 * 返回指定域的字段名，若所有值都为null或域名不存在，则返回null。
	 */
	private String resolveField(String fieldKey, String... values){
		// An unknown key short-circuits before the values are looked at.
		AttributeDefinition fd = entitySchema.findByKey(fieldKey);
		if(fd == null){
			return null;
		}else{
		    // One non-null value is enough, so begin null and end "10" still resolves the field;
		    // addBetweenCondition then turns that into a one-sided comparison.
		    for(int i=0;i<values.length;i++){
		        if(values[i]!=null){
		            return fd.getName();
		        }
		    }
			return null;
		}
	}

	/**
	 * Same schema lookup without the value check, used by the null checks and the collection
	 * operators, which have no single value to test.
	 */
	private String resolveField(String fieldKey){
	    AttributeDefinition fd = entitySchema.findByKey(fieldKey);
        if(fd == null){
            return null;
        }else{
            return fd.getName();
        }
	}

	@Override
	public EntityConJunctionFactory addIsNull(String fieldKey) {
		String name;
		// A null check has no value, so only an unknown key skips it.
		if((name = resolveField(fieldKey))!=null){
			conJunction.addCriterion(new OperatorCriterion(entityName, name, NullOperator.ISNULL));
		}
		return this;
	}

	@Override
    public EntityConJunctionFactory addIsNotNull(String fieldKey) {
		String name;
        if((name = resolveField(fieldKey))!=null){
            conJunction.addCriterion(new OperatorCriterion(entityName,name,NullOperator.ISNOTNULL));
        }
        return this;
	}

	@Override
	public EntityConJunctionFactory addEqual(String fieldKey, String value) {
		String name;
        // The value is converted using the resolved field name, not the caller's key.
        if((name = resolveField(fieldKey, value))!=null){
            conJunction.addCriterion(new ValueCriterion(entityName,name,CompareOperator.EQUAL,valueConverter.resolveString(name, value)));
        }
        return this;
	}

    @Override
    public EntityConJunctionFactory addNotEqual(String fieldKey, String value) {
        String name;
        if((name = resolveField(fieldKey, value))!=null){
            conJunction.addCriterion(new ValueCriterion(entityName,name,CompareOperator.INEQUAL,valueConverter.resolveString(name, value)));
        }
        return this;
	}

	@Override
	public EntityConJunctionFactory addContain(String fieldKey, String value) {
		String name;
        if((name = resolveField(fieldKey, value))!=null){
            conJunction.addCriterion(new ValueCriterion(entityName,name,CompareOperator.LIKE,valueConverter.resolveString(name, value)));
        }
        return this;
	}

	@Override
	public EntityConJunctionFactory addStartsWith(String fieldKey, String value) {
	    String name;
        if((name = resolveField(fieldKey, value))!=null){
            // Starts-with maps to LIKE_RIGHT and ends-with to LIKE_LEFT; the negated forms pair
            // UNLIKE_RIGHT and UNLIKE_LEFT the same way.
            conJunction.addCriterion(new ValueCriterion(entityName,name,CompareOperator.LIKE_RIGHT,valueConverter.resolveString(name, value)));
        }
        return this;
	}

	@Override
	public EntityConJunctionFactory addEndsWith(String fieldKey, String value) {
	    String name;
        if((name = resolveField(fieldKey, value))!=null){
            conJunction.addCriterion(new ValueCriterion(entityName,name,CompareOperator.LIKE_LEFT,valueConverter.resolveString(name, value)));
        }
        return this;
	}

	@Override
	public EntityConJunctionFactory addNotContain(String fieldKey, String value) {
	    String name;
        if((name = resolveField(fieldKey, value))!=null){
            conJunction.addCriterion(new ValueCriterion(entityName,name,CompareOperator.UNLIKE,valueConverter.resolveString(name, value)));
        }
        return this;
	}

	@Override
	public EntityConJunctionFactory addNotStartsWith(String fieldKey, String value) {
	    String name;
        if((name = resolveField(fieldKey, value))!=null){
            conJunction.addCriterion(new ValueCriterion(entityName,name,CompareOperator.UNLIKE_RIGHT,valueConverter.resolveString(name, value)));
        }
        return this;
	}

	@Override
	public EntityConJunctionFactory addNotEndsWith(String fieldKey, String value) {
	    String name;
	    if((name = resolveField(fieldKey, value))!=null){
	        conJunction.addCriterion(new ValueCriterion(entityName,name,CompareOperator.UNLIKE_LEFT,valueConverter.resolveString(name, value)));
	    }
	    return this;
	}

	@Override
	public EntityConJunctionFactory addLessThan(String fieldKey, String value) {
	    String name;
        if((name = resolveField(fieldKey, value))!=null){
            conJunction.addCriterion(new ValueCriterion(entityName,name,CompareOperator.LESSER,valueConverter.resolveString(name, value)));
        }
        return this;
	}

	@Override
	public EntityConJunctionFactory addLessThanOrEqual(String fieldKey, String value) {
	    String name;
        if((name = resolveField(fieldKey, value))!=null){
            conJunction.addCriterion(new ValueCriterion(entityName,name,CompareOperator.LESSEROREQUAL,valueConverter.resolveString(name, value)));
        }
        return this;
	}

	@Override
	public EntityConJunctionFactory addGreaterThan(String fieldKey, String value) {
	    String name;
        if((name = resolveField(fieldKey, value))!=null){
            conJunction.addCriterion(new ValueCriterion(entityName,name,CompareOperator.GREATER,valueConverter.resolveString(name, value)));
        }
        return this;
	}

	@Override
	public EntityConJunctionFactory addGreaterThanOrEqual(String fieldKey, String value) {
	    String name;
        if((name = resolveField(fieldKey, value))!=null){
            conJunction.addCriterion(new ValueCriterion(entityName,name,CompareOperator.GREATEROREQUAL,valueConverter.resolveString(name, value)));
        }
        return this;
	}

	/**
	 * Builds one criterion for a range whose bounds are each optional. With both bounds it builds
	 * a range criterion of the given operator. With one bound it builds a single comparison,
	 * strict on the side the operator leaves open.
	 */
	private EntityConJunctionFactoryImpl addBetweenCondition(String fieldKey, String begValue, String endValue,
	        RangeOperator rangeOperator){
	    String name;
        // Skips only when the key is unknown or both bounds are null.
        if((name = resolveField(fieldKey, begValue,endValue))!=null){
            AbstractCriterion cri;
            switch(rangeOperator){
            case BETWEEN:{
                // Closed range: begin null and end "10" gives field <= 10, and begin "5" with end
                // null gives field >= 5.
                if(begValue==null){
                    cri = new ValueCriterion(entityName,name,CompareOperator.LESSEROREQUAL,valueConverter.resolveString(name, endValue));
                }else if(endValue == null){
                    cri = new ValueCriterion(entityName,name,CompareOperator.GREATEROREQUAL,valueConverter.resolveString(name, begValue));
                }else{
                    // The range criterion receives the converted end value first and the begin
                    // value second.
                    cri = new RangeCriterionImpl(entityName,name,RangeOperator.BETWEEN,
                            valueConverter.resolveString(name, endValue), valueConverter.resolveString(name, begValue));
                }
                break;}
            // Left-open: a missing begin still gives <= end, while a missing end gives a strict >
            // begin.
            case BETWEEN_LEFT_OPEN:{
                if(begValue==null){
                    cri = new ValueCriterion(entityName,name,CompareOperator.LESSEROREQUAL,valueConverter.resolveString(name, endValue));
                }else if(endValue == null){
                    cri = new ValueCriterion(entityName,name,CompareOperator.GREATER,valueConverter.resolveString(name, begValue));
                }else{
                    cri = new RangeCriterionImpl(entityName,name,RangeOperator.BETWEEN_LEFT_OPEN,
                            valueConverter.resolveString(name, endValue), valueConverter.resolveString(name, begValue));
                }
                break;}
            // Fully open: both one-sided fallbacks are strict, < end or > begin.
            case BETWEEN_OPEN:{
                if(begValue==null){
                    cri = new ValueCriterion(entityName,name,CompareOperator.LESSER,valueConverter.resolveString(name, endValue));
                }else if(endValue == null){
                    cri = new ValueCriterion(entityName,name,CompareOperator.GREATER,valueConverter.resolveString(name, begValue));
                }else{
                    cri = new RangeCriterionImpl(entityName,name,RangeOperator.BETWEEN_OPEN,
                            valueConverter.resolveString(name, endValue), valueConverter.resolveString(name, begValue));
                }
                break;}
            // Right-open: a missing begin gives a strict < end, while a missing end gives >=
            // begin.
            case BETWEEN_RIGHT_OPEN:{
                if(begValue==null){
                    cri = new ValueCriterion(entityName,name,CompareOperator.LESSER,valueConverter.resolveString(name, endValue));
                }else if(endValue == null){
                    cri = new ValueCriterion(entityName,name,CompareOperator.GREATEROREQUAL,valueConverter.resolveString(name, begValue));
                }else{
                    cri = new RangeCriterionImpl(entityName,name,RangeOperator.BETWEEN_RIGHT_OPEN,
                            valueConverter.resolveString(name, endValue), valueConverter.resolveString(name, begValue));
                }
                break;}
            default:
                return this;
            }
            // cri is assigned in each of the four cases above that reach this line.
            conJunction.addCriterion(cri);
        }
        return this;
	}

	@Override
	public EntityConJunctionFactory addBetween(String fieldKey, String begValue, String endValue) {
	    return addBetweenCondition(fieldKey,  begValue,  endValue,RangeOperator.BETWEEN);
	}

	@Override
    public EntityConJunctionFactory addOpenBetween(String fieldKey, String begValue, String endValue) {
	    return addBetweenCondition(fieldKey,  begValue,  endValue,RangeOperator.BETWEEN_OPEN);
	}

    @Override
    public EntityConJunctionFactory addLeftOpenBetween(String fieldKey, String begValue, String endValue) {
        return addBetweenCondition(fieldKey,  begValue,  endValue,RangeOperator.BETWEEN_LEFT_OPEN);
	}

    @Override
    public EntityConJunctionFactory addRightOpenBetween(String fieldKey, String begValue, String endValue) {
        return addBetweenCondition(fieldKey,  begValue,  endValue,RangeOperator.BETWEEN_RIGHT_OPEN);
	}

    @Override
    public EntityConJunctionFactory addNotBetween(String fieldKey, String begValue, String endValue) {
        return addBetweenCondition(fieldKey,  begValue,  endValue,RangeOperator.NOT_BETWEEN);
    }

    @Override
    public EntityConJunctionFactory addOpenNotBetween(String fieldKey, String begValue, String endValue) {
        return addBetweenCondition(fieldKey,  begValue,  endValue,RangeOperator.NOT_BETWEEN_OPEN);
    }
    @Override
    public EntityConJunctionFactory addLeftOpenNotBetween(String fieldKey, String begValue, String endValue) {
        return addBetweenCondition(fieldKey,  begValue,  endValue,RangeOperator.NOT_BETWEEN_LEFT_OPEN);
    }

    @Override
    public EntityConJunctionFactory addRightOpenNotBetween(String fieldKey, String begValue, String endValue) {
        return addBetweenCondition(fieldKey,  begValue,  endValue,RangeOperator.NOT_BETWEEN_RIGHT_OPEN);
    }

    private EntityConJunctionFactoryImpl addValuesCondition(String fieldKey,
            Collection<String> values,InOperator insertOperator){
        // A null or empty collection returns before the schema lookup, so no criterion with an
        // empty list is built.
        if(values == null||values.isEmpty()){
            return this;
        }
        String name;
        if((name = resolveField(fieldKey))!=null){
            // Elements are converted one by one in the collection's iteration order, and each
            // converted value goes into a new list.
            ArrayList<String> valueObjs = new ArrayList<>();
            values.forEach(value->{
                valueObjs.add(valueConverter.resolveString(name, value));
            });
            conJunction.addCriterion(new CollectionCriterion(entityName,name,insertOperator,valueObjs));
        }
        return this;
	}

    @Override
    public EntityConJunctionFactory addInclude(String fieldKey, Collection<String> values) {
        return addValuesCondition(fieldKey,values,InOperator.INCLUDES);
	}

    @Override
    public EntityConJunctionFactory addExclude(String fieldKey, Collection<String> values) {
        return addValuesCondition(fieldKey,values,InOperator.EXCLUDES);
	}

	private EntityConJunctionFactoryImpl markDenied() {
		isDenied = true;
		return this;
	}

	@Override
	public ConJunction getConJunction() {
		// The deny junction is built with the no-argument constructor and one DenyCriterion; the
		// collected criteria stay in conJunction but are not returned.
		if (isDenied) {
		    CriterionJunction cj = new CriterionJunction();
		    cj.addCriterion(new DenyCriterion());
			return cj;
		}
		// Returns the live collector, so add calls made later on this builder also change the
		// object already returned.
		return conJunction;
	}

	@Override
	public EntityConJunctionFactory addInclude(String fieldKey, String values) {
	    // transStrToList_VC turns the string into a list, and the collection overload then applies
	    // its null and empty rules to it.
	    addInclude(fieldKey,BaseTypeTransformUtil.transStrToList_VC(values));
		return this;
	}

	@Override
	public EntityConJunctionFactory addExclude(String fieldKey, String values) {
	    addExclude(fieldKey,BaseTypeTransformUtil.transStrToList_VC(values));
		return this;
	}
	@Override
	public boolean isDenied(){
		return isDenied;
	}

	@Override
	public EntityProConJunctionFactory getReferenceEntityProConJunctionFactory(String referableRootField) {
	    return null;
	}

	@Override
	public EntityConJunctionFactory addDenied() {
	    return markDenied();
	}
}

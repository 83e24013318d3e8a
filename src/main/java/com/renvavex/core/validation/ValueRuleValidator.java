/*
 * Checks field values against their value rules and reports each failure as a refusal in
 * MessageContext instead of throwing, so one pass can collect several errors. The required checks
 * treat a field as filled if either the record or its change ops carry a non-empty value. Range
 * checks use the rule's own data type to choose between numeric bounds and string length plus
 * pattern, and stop at the first failing bound. All report methods share one error code and build
 * their text from the rule's custom message or a name looked up through MetadataFacade.
 */
package com.renvavex.core.validation;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.vo.meta.ValueRuleVO;
import com.renvavex.core.q.relation.RelationChain;
import com.renvavex.core.message.ErrorCode;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.field.meta.FieldDefinition;
import com.renvavex.core.source.Attribute2;

import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * <pre>
 * 值规则验证
 *
 * 说明：
 * 1、必填校验
 * 2、验证最大，最小长度
 * 3、正则表达式
 * </pre>
 *
 */
public final class ValueRuleValidator {

    /**
     * A null definition list means there is nothing to check. When recordOps is null, only the
     * record's own attribute is considered.
     */
    public static void checkRequired(FGRecord record, FGRecordOps recordOps, Collection<FieldDefinition> defineList) {

        if (defineList == null) {
            return;
        }

        FieldDefinition define = null;
        ValueRuleVO vr = null;
        Iterator<FieldDefinition> it = defineList.iterator();
        FGAttribute record_att = null;
        FGAttribute recordOps_att = null;
        while (it.hasNext()) {
            define = it.next();
            record_att = record.getAttribute(define.getName());
            recordOps_att = null;
            if (recordOps != null) {
                recordOps_att = recordOps.getAttribute(define.getName());
            }
            if (define != null) {

                vr = define.getValueRule();

                if (vr.isRequired()) {
                    //记录当前不存在该字段值,其变更记录也没有该字段值
                    if ((record_att == null || StringHelper.isEmpty(record_att.getString())) && (recordOps_att == null || StringHelper.isEmpty(recordOps_att.getString()))) {
                        reportRequired(vr, define.getName());
                    }
                }

            }
        }

    }

    /**
     * Single-field form of the required check in checkRequired, taking attributes that were
     * already looked up.
     */
    private static void checkRequiredRule(FGAttribute record_att, FGAttribute recordOps_att, FieldDefinition define) {

        if (define == null) {
            return;
        }
        ValueRuleVO vr = null;

        vr = define.getValueRule();

        if (vr.isRequired()) {
            //记录当前不存在该字段值,其变更记录也没有该字段值
            if ((record_att == null || StringHelper.isEmpty(record_att.getString())) && (recordOps_att == null || StringHelper.isEmpty(recordOps_att.getString()))) {
                reportRequired(vr, define.getName());
            }
        }
    }

    /**
     * Only the required flag of the rule is applied here; bounds and pattern are left to
     * checkRange.
     */
    public static void checkValue(String name, Object value, ValueRuleVO vr) {
        if (vr == null) {
            return;
        }

        if (vr.isRequired()) {
            if (StringHelper.isEmpty(value)) {
                reportRequired(vr, name);
            }
        }
    }

    /**
     * 传入一个 FGRecordOps 验证其属性值
     *
     * @param recordOps
     * @param defineList
     */
    public static void checkRequiredFromOps(FGRecordOps recordOps, Collection<FieldDefinition> defineList) {
        // Each definition's attribute is passed to checkAttribute, which applies bounds and
        // pattern only, so no required check happens here. recordOps must be non-null.
        if (defineList == null) {
            return;
        }
        FieldDefinition define = null;
        Iterator<FieldDefinition> it = defineList.iterator();
        FGAttribute recordOps_att = null;
        while (it.hasNext()) {

            define = it.next();
            recordOps_att = recordOps.getAttribute(define.getName());

            checkAttribute(recordOps_att, define);
        }
    }

    /**
     * 验证属性值
     *
     * @param field
     * @param define
     */
    private static void checkAttribute(FGAttribute field, FieldDefinition define) {
        if (define == null) {
            return;
        }
        String defineName = define.getName();

        // A missing attribute or a null value skips the check, so emptiness is never reported from
        // here.
        if (field == null || field.getValue() == null) {
            return;
        }

        ValueRuleVO vr = define.getValueRule();
        // Password attributes are checked through their string form, while other types pass the
        // raw value, which checkRange converts itself. The field must be an Attribute2 for this
        // cast.
        if (((Attribute2) field).getValueType() == AttributeValueType.PASSWORD) {
            checkRange(defineName, field.getString(), vr);
        } else {
            checkRange(defineName, field.getValue(), vr);
        }

    }

    public static void checkRange(String name, Object value, ValueRuleVO vr) {
        if (value == null) {
            return;
        }
        if (vr == null || !vr.isUseful()) {
            return;
        }

        // The rule's data type, not the attribute's, decides which checks apply.
        AttributeValueType valueType = vr.getDataType();
        // This string form is used for the length, the pattern and the reported value in every
        // branch.
        String srcValue = (String) TypeConverter.convert(value, AttributeValueType.STRING);
        Object objValue;
        switch (valueType) {
            case INT:
            case LONG:
            case FLOAT:
            case DOUBLE:
            case BIGDECIMAL:
                objValue = TypeConverter.convert(value, valueType);
                if (!StringHelper.isBlank(vr.getMax())) {
                    // A result of exactly -1 from comparing max against the value is read as max
                    // being below the value. With max "10" and value 12, the maximum is reported
                    // and the method returns before min is tried.
                    if (TypeConverter.compareValues(vr.getMax(), objValue, valueType) == -1) {
                        reportMax(vr, name, srcValue);
                        return;
                    }
                }
                if (!StringHelper.isBlank(vr.getMin())) {
                    // Likewise, a result of 1 means min is above the value, as with min "5"
                    // against 3.
                    if (TypeConverter.compareValues(vr.getMin(), objValue, valueType) == 1) {
                        reportMin(vr, name, srcValue);
                        return;
                    }
                }
                break;
            case STRING:
            case PASSWORD:
                /**
                 * 验证最大，最小长度，模式
                 */
                int len = srcValue.length();
                // For strings the bounds apply to the character count, so max "5" with "abcdef"
                // (length 6) fails here.
                if (!StringHelper.isBlank(vr.getMax())) {
                    if (TypeConverter.compareValues(vr.getMax(), len, AttributeValueType.INT) == -1) {
                        reportMax(vr, name, srcValue);
                        return;
                    }
                }

                if (!StringHelper.isBlank(vr.getMin())) {
                    if (TypeConverter.compareValues(vr.getMin(), len, AttributeValueType.INT) == 1) {
                        reportMin(vr, name, srcValue);
                        return;
                    }
                }

                if (!StringHelper.isBlank(vr.getPattern())) {
                    boolean matched = false;
                    // Pattern.matches needs the whole string to match, so the pattern \d+ rejects
                    // "12a" even though it starts with digits.
                    matched = (Pattern.matches(vr.getPattern(), srcValue));
                    if (!matched) {
                        reportPattern(vr, name, srcValue);
                        return;
                    }
                }
                break;
            default:
                /*忽略这些类型*/
        }
    }

    private static String buildFailMessage(ValueRuleVO vr, String name) {		
		// A non-null custom message from the rule is used as is. Otherwise the text is the item
		// model's ename followed by a fixed failure suffix.
		String message = vr.getFalseMessage();
		if (message != null) {
            return message;
        }
    	message = MetadataFacade.newFacade().getItemModel(name).getEname()+"校验失败";

		return message;
	}
    
    private static void reportRequired(ValueRuleVO vr, String name) {
        String errMsg = "【必填校验】" + buildFailMessage(vr,name);
        // Adding a refusal does not stop the caller, so later fields keep being checked.
        MessageContext.addRefuse(RelationChain.newCodedMessage(
                                            		 ErrorCode.ATTR_VALUE_VERIFICATION_FAILED ,
                                            		 name ,
                                            		 errMsg));
    }
    
    private static void reportMax(ValueRuleVO vr, String name,String srcValue) {
    	String message = buildFailMessage(vr,name);
        // The message shows the rule's max string and the offending value's string form ahead of
        // the failure text.
        String errMsg = "【最大值或长度】" + "允许的最大值或长度为【" + vr.getMaxStr() + "】。值为:【" + srcValue + "】。" + message;
    	MessageContext.addRefuse(RelationChain.newCodedMessage(
                ErrorCode.ATTR_VALUE_VERIFICATION_FAILED , 
                name , 
                errMsg));
    }
    
    private static void reportMin(ValueRuleVO vr, String name,String srcValue) {
    	String message = buildFailMessage(vr,name);
        String errMsg = "【最小值或长度】" + "允许的最小值或长度为【" + vr.getMin() + "】。值为：【" + srcValue + "】。" + message;
    	MessageContext.addRefuse(RelationChain.newCodedMessage(
                ErrorCode.ATTR_VALUE_VERIFICATION_FAILED , 
                name , 
                errMsg));
    }
    
    private static void reportPattern(ValueRuleVO vr, String name,String srcValue) {
    	String message = buildFailMessage(vr,name);
        String errMsg = "【正则匹配】" + ".正则为:【" + vr.getPattern() + "】。值为:【" + srcValue + "】." + "msg:" + message;
    	MessageContext.addRefuse(RelationChain.newCodedMessage(
                ErrorCode.ATTR_VALUE_VERIFICATION_FAILED , 
                name , 
                errMsg));
    }
}

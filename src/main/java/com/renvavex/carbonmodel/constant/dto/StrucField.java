/*
 * Describes one field of a structure as a mutable bean holding display and order data, value rules
 * and several related record ids. The id is drawn from UidManager at construction. The attribute
 * code the field maps to comes from modelAttrCode when that is set and otherwise falls back to
 * refModelAttrCode, which is paired with the refModelAttr relation id. Apart from that fallback,
 * the accessors simply read and write fields.
 */
package com.renvavex.carbonmodel.constant.dto;

import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.record.annotation.RelationAttribute;
import com.renvavex.carbon.uid.model.UidManager;

@CarbonRecord("hkuae13795")
public class StrucField implements Updatable {

    /**
     * Pre-filled per instance, so getRecordCode works on a new object; setId(null) would make it
     * throw NullPointerException.
     */
    @RecordCode
    private Long id = UidManager.getLongUID();
    @Attribute("hkua13797")
    private Long opt;
    @Attribute("hkua13799")
    private Long order;
    @Attribute("hkua13801")
    private String tip;
    @Attribute("hkua13805")
    private String title;
    @Attribute("hkua13806")
    private Long valueType;
    @Attribute("hkua14342")
    private String defaultValue;
    /**
     * required has both isRequired and getRequired over this one field; setRequired is the only
     * writer.
     */
    @Attribute("hkua14343")
    private boolean required;
    /**
     * valueRuleMax and valueRuleMin are bound to different attribute codes from the fields of the
     * same name in ModelAttribute.
     */
    @Attribute("hkua14360")
    private String valueRuleMax;
    @Attribute("hkua14361")
    private String valueRuleMin;
    @Attribute("hkua14344")
    private String valueRulePattern;
    @Attribute("hkua14345")
    private String valueRuleMessage;
    @Attribute("hkua14346")
    private String valueRuleFunction;
    @Attribute("hkua14355")
    private Long type;
    /**
     * Read through getModelAttrCode, which returns refModelAttrCode instead when this is null.
     */
    @Attribute("hkua14376")
    private String modelAttrCode;
    @Attribute("hkua14368")
    private boolean defaultField;


    @Relation(343356934231728130L)
    private Long pointStrucId;
    @Relation(339674817966678018L)
    private Long belongGroupId;
    @Relation(343356818267611138L)
    private Long refRelationId;
    @Relation(343356532652285954L)
    private Long subEnumId;

    @RelationAttribute(type = 343356466080292866L, itemCode ="hkua14203")
    private String refModelAttrCode;
    @Relation(343356466080292866L)
    private Long refModelAttr;

    public Long getOpt() {
        return opt;
    }

    public void setOpt(Long opt) {
        this.opt = opt;
    }

    public boolean isRequired() {
        return required;
    }

    public String getValueRulePattern() {
        return valueRulePattern;
    }

    public void setValueRulePattern(String valueRulePattern) {
        this.valueRulePattern = valueRulePattern;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Long getValueType() {
        return valueType;
    }

    public void setValueType(Long valueType) {
        this.valueType = valueType;
    }

    public String getValueRuleFunction() {
        return valueRuleFunction;
    }

    public void setValueRuleFunction(String valueRuleFunction) {
        this.valueRuleFunction = valueRuleFunction;
    }

    public String getValueRuleMessage() {
        return valueRuleMessage;
    }

    public void setValueRuleMessage(String valueRuleMessage) {
        this.valueRuleMessage = valueRuleMessage;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    public Long getPointStrucId() {
        return pointStrucId;
    }

    public void setPointStrucId(Long pointStrucId) {
        this.pointStrucId = pointStrucId;
    }

    public Long getBelongGroupId() {
        return belongGroupId;
    }

    public void setBelongGroupId(Long belongGroupId) {
        this.belongGroupId = belongGroupId;
    }

    public Long getRefRelationId() {
        return refRelationId;
    }

    public void setRefRelationId(Long refRelationId) {
        this.refRelationId = refRelationId;
    }

    public Long getSubEnumId() {
        return subEnumId;
    }

    public void setSubEnumId(Long subEnumId) {
        this.subEnumId = subEnumId;
    }

    /**
     * Only null selects the fallback. With modelAttrCode null and refModelAttrCode "name", the
     * result is "name". Once modelAttrCode is "code", the result is "code" whatever
     * refModelAttrCode holds, and if both are null the result is null.
     */
    public String getModelAttrCode() {
        if (modelAttrCode==null){
            return refModelAttrCode;
        }else {
            return modelAttrCode;
        }
    }

    /**
     * Writes only modelAttrCode; passing null makes the getter fall back to refModelAttrCode
     * instead of returning null.
     */
    public void setModelAttrCode(String modelAttrCode) {
        this.modelAttrCode = modelAttrCode;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getValueRuleMax() {
        return valueRuleMax;
    }

    public void setValueRuleMax(String valueRuleMax) {
        this.valueRuleMax = valueRuleMax;
    }

    public String getValueRuleMin() {
        return valueRuleMin;
    }

    public void setValueRuleMin(String valueRuleMin) {
        this.valueRuleMin = valueRuleMin;
    }

    @Override
    public String getRecordCode() {
        return this.id.toString();
    }

    /**
     * Returns the raw value, without the modelAttrCode preference that getModelAttrCode applies.
     */
    public String getRefModelAttrCode() {
        return refModelAttrCode;
    }

    public void setRefModelAttrCode(String refModelAttrCode) {
        this.refModelAttrCode = refModelAttrCode;
    }

    public boolean isDefaultField() {
        return defaultField;
    }

    public void setDefaultField(boolean defaultField) {
        this.defaultField = defaultField;
    }

    public Long getRefModelAttr() {
        return refModelAttr;
    }

    public void setRefModelAttr(Long refModelAttr) {
        this.refModelAttr = refModelAttr;
    }
}

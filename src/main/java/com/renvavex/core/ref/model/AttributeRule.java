/*
 * Holds one attribute's settings and its validation rule, built either from an AttributeDefinition
 * or from a handful of given values. The definition-based constructor copies the values across,
 * keeps ids only when they are positive, lowercases the item code, and finally builds a
 * ValueRuleVO. In that rule, a non-blank default value forces the required flag on. All public
 * access is read-only.
 */
package com.renvavex.core.ref.model;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.util.LongUidManager;
import com.renvavex.carboncore.model2.AttributeDefinition;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.carboncore.model.FieldKind;
import com.renvavex.carboncore.vo.meta.ValueRuleVO;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttributeRule {
    private Long id;
    private FieldKind kind;
    private String name;
    private AccessMode access;
    private Long order;
    private Long parentId;
    private Long subEnumId;
    private AttributeValueType valueType;
    private String code;
    private Long relatedId;
    private String refItemCode;
    private Long filterGroupId;
    private String defaultValue;
    private String description;

    private ValueRuleVO valueRule;
    private final static Logger LOGGER = LoggerFactory.getLogger(AttributeRule.class);

    /**
     * attrDef must be non-null, because its first use dereferences it.
     */
    public AttributeRule(AttributeDefinition attrDef) {
        this.id = attrDef.getId();
        this.kind = attrDef.getKind();
        this.name = attrDef.getTitle();
        this.access = attrDef.getAccess();
        this.order = attrDef.getOrder();

        // only positive values are taken over
        if (attrDef.getParentId() != null && attrDef.getParentId() > 0)
            this.parentId = attrDef.getParentId();
        // The positive-only rule also covers the sub-enum id, pointer and filter group id. Null,
        // zero or negative values leave these fields null.
        if (attrDef != null && attrDef.getSubEnumId() != null &&
                attrDef.getSubEnumId() > 0)
            this.subEnumId = attrDef.getSubEnumId();

        // valueType is also read by buildValueRule, so it has to be set before that call.
        this.valueType = attrDef.getValueType();

        // Routed through setCode so the item code is lowercased.
        setCode(attrDef.getItemCode());

        // The definition's pointer is stored as relatedId. For example, a pointer of 5 is kept,
        // while 0 leaves relatedId null.
        if (attrDef.getPointer() != null && attrDef.getPointer() > 0)
            this.relatedId = attrDef.getPointer();

        // Unlike the code, the referenced item code is kept in its original case.
        this.refItemCode = attrDef.getRefItemCode();

        if (attrDef.getFilterGroupId() != null && attrDef.getFilterGroupId() > 0)
            this.filterGroupId = attrDef.getFilterGroupId();

        this.defaultValue = attrDef.getDefaultValue();
        // The definition's instruction becomes the description.
        this.description = attrDef.getInstruction();

        // The rule inputs are read into locals and passed on in the order maximum, then minimum.
        boolean required = attrDef.isRequired();
        String ruleMax = attrDef.getRuleMax();
        String ruleMin = attrDef.getRuleMin();
        String rulePattern = attrDef.getRulePattern();
        String ruleFunction = attrDef.getRuleFunction();
        String falseMessage = attrDef.getFalseMessage();

        // Must run after defaultValue is assigned, because buildValueRule reads it.
        buildValueRule(required, ruleMax, ruleMin, rulePattern, ruleFunction, falseMessage);
    }

    public AttributeRule(FieldKind kind, String name,
                  AccessMode access, AttributeValueType valueType, String code) {
        // Each call draws a new id. This constructor leaves valueRule, the order, the parent,
        // sub-enum and filter group ids null.
        this.id = LongUidManager.getLongUID();
        // Besides the fields the comment above lists, relatedId, refItemCode, defaultValue and
        // description also remain null.
        this.kind = kind;
        this.name = name;
        this.access = access;
        this.valueType = valueType;
        // A null code stays null. Any other code is lowercased.
        setCode(code);
    }

    /**
     * The required parameter is reassigned only inside this method, so the definition itself is
     * not changed. A blank default value, meaning null, empty or whitespace for commons-lang,
     * keeps the flag that was passed in. For example, " " leaves false as false.
     */
    private void buildValueRule(boolean required, String maxStr, String minStr, String pattern, String function, String falseMessage) {
        // a non-blank default value always switches the flag on
        if (!StringUtils.isBlank(defaultValue))
            required = true;
        // For example, a default value of "abc" makes the flag true even when the definition
        // passed false.
        this.valueRule = new ValueRuleVO(this.valueType, required, maxStr, minStr, pattern, function, falseMessage);
    }

    /**
     * Unlike the field specs, a null code is accepted here instead of throwing.
     */
    private void setCode(String code) {
        if (code != null)
            this.code = code.toLowerCase();
        else
            this.code = null;
    }

    public final Long getId() {
        return this.id;
    }

    public final FieldKind getKind() {
        return this.kind;
    }

    public final String getName() {
        return this.name;
    }

    public final AccessMode getAccess() {
        return this.access;
    }

    public final Long getOrder() {
        return this.order;
    }

    public final Long getParentId() {
        return this.parentId;
    }

    public final Long getSubEnumId() {
        return this.subEnumId;
    }

    public final AttributeValueType getValueType() {
        return this.valueType;
    }

    public final String getCode() {
        return this.code;
    }

    public final Long getRelatedId() {
        return this.relatedId;
    }

    /**
     * Private, so the value set by the constructor can only be changed from within this class.
     */
    private void setRefItemCode(String refItemCode) {
        this.refItemCode = refItemCode;
    }

    public final String getRefItemCode() {
        return this.refItemCode;
    }

    public final Long getFilterGroupId() {
        return this.filterGroupId;
    }

    public final String getDefaultValue() {
        return this.defaultValue;
    }

    public final String getDescription() {
        return this.description;
    }

    private static Logger getLogger() {
        return LOGGER;
    }

    public final ValueRuleVO getValueRule() {
        return this.valueRule;
    }
}

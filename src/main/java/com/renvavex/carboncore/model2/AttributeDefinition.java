/*
 * Carries one attribute's settings as plain fields with paired getters and setters. No method
 * reads one field to decide another, so each value is set and read on its own.
 */
package com.renvavex.carboncore.model2;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.carboncore.model.FieldKind;

/**
 * Mutable definition of one attribute. Boxed fields start null, required starts false, and no
 * setter validates its input.
 */
public final class AttributeDefinition {

	/**
	 * Boxed, so null can stand for no id, and callers that unbox it must check for null first.
	 */
	private Long id;
	/**
	 * The kind of node: structure, group, field and so on.
	 */
	private FieldKind kind;
	private String title;
	/**
	 * Holds an AccessMode value.
	 */
	private AccessMode access;
	/**
	 * A null order or parent id means unset.
	 */
	private Long order;
	private Long parentId;
	/**
	 * subEnumId and filterGroupId are nullable Longs too, so callers unboxing them must check for null
	 * first.
	 */
	private Long subEnumId;
	/**
	 * itemCode and refItemCode are separate strings. Nothing here requires the reference code to
	 * match the itemCode of any other definition.
	 */
	private String itemCode;
	private String refItemCode;
	/**
	 * pointer is a boxed Long like the ids and reads null until set.
	 */
	private Long pointer;
	private Long filterGroupId;
	private String defaultValue;
	/**
	 * ruleMax and ruleMin are kept as strings, not numbers. This class does no parsing and does
	 * not check that the minimum is below the maximum.
	 */
	private String ruleMax;
	private String ruleMin;
	private String rulePattern;
	private String falseMessage;
	/**
	 * Primitive boolean, so it is never null. It reads false until setRequired(true) is called.
	 */
	private boolean required;
	private String ruleFunction;
	private String instruction;
	/**
	 * Same enum that ValueTypeMatrix lists per DataType, but this class never checks the chosen
	 * value against any DataType.
	 */
	private AttributeValueType valueType;

// Getters and setters

	public final Long getId() {
		return id;
	}

	public final void setId(Long id) {
		this.id = id;
	}

	public final FieldKind getKind() {
		return kind;
	}

	public final void setKind(FieldKind kind) {
		this.kind = kind;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final Long getOrder() {
		return order;
	}

	public final void setOrder(Long order) {
		this.order = order;
	}

	public final Long getParentId() {
		return parentId;
	}

	public final void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public final Long getSubEnumId() {
		return subEnumId;
	}

	public final void setSubEnumId(Long subEnumId) {
		this.subEnumId = subEnumId;
	}

	public final String getItemCode() {
		return itemCode;
	}

	public final void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public final String getRefItemCode() {
		return refItemCode;
	}

	public final void setRefItemCode(String refItemCode) {
		this.refItemCode = refItemCode;
	}

	public final Long getPointer() {
		return pointer;
	}

	public final void setPointer(Long pointer) {
		this.pointer = pointer;
	}

	public final Long getFilterGroupId() {
		return filterGroupId;
	}

	public final void setFilterGroupId(Long filterGroupId) {
		this.filterGroupId = filterGroupId;
	}

	public final String getDefaultValue() {
		return defaultValue;
	}

	public final void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public final String getRuleMax() {
		return ruleMax;
	}

	public final void setRuleMax(String ruleMax) {
		this.ruleMax = ruleMax;
	}

	public final String getRuleMin() {
		return ruleMin;
	}

	public final void setRuleMin(String ruleMin) {
		this.ruleMin = ruleMin;
	}

	public final String getRulePattern() {
		return rulePattern;
	}

	public final void setRulePattern(String rulePattern) {
		this.rulePattern = rulePattern;
	}

	public final String getFalseMessage() {
		return falseMessage;
	}

	public final void setFalseMessage(String falseMessage) {
		this.falseMessage = falseMessage;
	}

	public final boolean isRequired() {
		return required;
	}

	public final void setRequired(boolean required) {
		this.required = required;
	}

	public final String getRuleFunction() {
		return ruleFunction;
	}

	public final void setRuleFunction(String ruleFunction) {
		this.ruleFunction = ruleFunction;
	}

	public final String getInstruction() {
		return instruction;
	}

	public final void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public final AccessMode getAccess() {
		return access;
	}

	public final void setAccess(AccessMode access) {
		this.access = access;
	}

	public final AttributeValueType getValueType() {
		return valueType;
	}

	public final void setValueType(AttributeValueType valueType) {
		this.valueType = valueType;
	}
}

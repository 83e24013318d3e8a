package com.renvavex.core.schema.node;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.vo.meta.ValueRuleVO;

public interface AttributeDefinition extends NamedModel {
	
	AttributeValueType getValueType();
	
	String getSource();
	String getTarget();
	ValueRuleVO getRule();
	/**
	 * In FieldNode this comes from the rule's sub-enum id, else metadata length.
	 */
	Long getResolvedId();
}

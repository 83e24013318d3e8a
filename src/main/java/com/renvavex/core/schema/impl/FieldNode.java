package com.renvavex.core.schema.impl;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.carboncore.vo.meta.ValueRuleVO;
import com.renvavex.core.metadata.ModelMetadata2;
import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.ref.model.AttributeRule;

public class FieldNode extends SchemaBase implements AttributeDefinition {
	
	/**
	 * Lookup and resolved id are fixed here from meta. The resolved id prefers the rule's
	 * sub-enum id and falls back to the meta length for the code, so it stays null only when both are
	 * null.
	 */
	public FieldNode(AttributeRule field, ModelMetadata2 meta) {
		super(field);
		this.lookup = meta.getItemType(this.source.getCode());
		this.resolveFrom(meta);
	}

	@Override
	public final String getName() {
		return source.getCode();
	}
	@Override
	public AttributeValueType getValueType() {
		return source.getValueType();
	}
	
	private Long resolvedId;
	
	/**
	 * Lets subclasses replace the id computed in the constructor.
	 */
	protected final void setResolvedId(Long resolvedId) {
		this.resolvedId = resolvedId;
	}

	private void resolveFrom(ModelMetadata2 meta) {
		resolvedId = source.getSubEnumId();
		if (resolvedId == null) {
			resolvedId = meta.getEnumId(this.source.getCode());
		}
	}
	
	@Override
	public final Long getResolvedId() {
		return resolvedId;
	}
	
	@Override
	public final String getSource() {
		return source.getDefaultValue();
	}
	
	@Override
	public final ValueRuleVO getRule() {
		return source.getValueRule();
	}
	private ModelType lookup;
	@Override
	public final ModelType getLookup() {
		return lookup;
	}
	@Override
	public final String getTarget() {
		return source.getDescription();
	}
}

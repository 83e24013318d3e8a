/*
 * Field group built from a rule and a StrucFieldIndex owner. The constructor fetches the filter
 * junction for the rule's filter group and the item type for its code. It then registers three
 * generated field nodes for the unique-code, edit-time and create-time columns derived from that
 * code. The generated fields then answer lookups and getAttributes like any registered member.
 */
package com.renvavex.core.schema.impl;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.carboncore.model.FieldKind;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.schema.node.ChangeEvent;
import com.renvavex.core.schema.node.StrucFieldIndex;
import com.renvavex.core.ref.model.AttributeRule;

public final class Group2DNode extends FieldGroupNode implements ChangeEvent {
	
	public Group2DNode(final AttributeRule field, StrucFieldIndex owner) {
		super(field);
		// FieldGroupNode's map initializers have already run during super(field), so the register
		// calls below find their maps ready.
		this.criteria = owner.getExtraRepository().getJunction(field.getFilterGroupId());
		this.dataLookup = owner.getRepository().getItemType(this.source.getCode());
		// The unique-code column is generated writable while the two time columns are read-only;
		// all three are STRING-typed and named by ColumnNames from this group's code.
		this.register(new FieldNode(
				new AttributeRule(FieldKind.FIELD, ColumnNames.uniqueCodeTag, AccessMode.WRITE, AttributeValueType.STRING, ColumnNames.primaryKeyName(this.source.getCode())), 
				owner.getRepository()));
		this.register(new FieldNode(
				new AttributeRule(FieldKind.FIELD, ColumnNames.editTimeTag, AccessMode.READ, AttributeValueType.STRING, ColumnNames.editTimeName(this.source.getCode())), 
				owner.getRepository()));
		this.register(new FieldNode(
				new AttributeRule(FieldKind.FIELD, ColumnNames.createTimeTag, AccessMode.READ, AttributeValueType.STRING, ColumnNames.createTimeName(this.source.getCode())), 
				owner.getRepository()));
	}
	
	@Override
	public final String getName() {
		return source.getCode();
	}

	private ProConJunction criteria;
	@Override
	public final ProConJunction getJunction() {
		return criteria;
	}
	private ModelType dataLookup;
	@Override
	public final ModelType getLookup() {
		return this.dataLookup;
	}
}

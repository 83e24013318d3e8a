/*
 * Mutable holder tying a label to an Entity and its MetaModel; the three-argument constructor sets
 * all fields, while the no-arg one leaves them null for the setters to fill in. No check ties the
 * entity to the MetaModel.
 */
package com.valnoza.query2;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.core.schema.node.MetaModel;

public class EntityBinding
{
	private static String lookupKey1 = "enhe16520";
	private static String lookupKey2 = "enhe16521";
	private static String lookupKey3 = "enhe16522";
	private static String lookupKey4 = "enhe16523";
	private static String lookupKey5 = "enhe16524";
	private static String lookupKey6 = "enhe16525";
	
	private String label;
	private Entity entity;
	private MetaModel binding;
	
	public EntityBinding(){
	}
	public EntityBinding(String label, Entity entity, MetaModel binding) {
		super();
		this.label = label;
		this.entity = entity;
		this.binding = binding;
	}
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Entity getEntity() {
		return entity;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	public MetaModel getBinding() {
		return binding;
	}

	public void setBinding(MetaModel binding) {
		this.binding = binding;
	}
}

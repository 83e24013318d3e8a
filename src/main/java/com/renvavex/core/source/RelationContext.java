/*
 * Gathers, for one relation id and one submitted entity, the relation's index items and the values
 * to use for them. addRelationItem reads each item's value from the entity. A blank value on a
 * field the entity carries marks the relation as emptied, and a value containing @R@ is split into
 * a related record code and an item value. getValue prefers these split values and otherwise reads
 * from the entity.
 */
package com.renvavex.core.source;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityImpl;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.message.ErrorCode;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.IndexSchema;
import com.renvavex.core.q.relation.RelationChain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelationContext {
	private static Logger logger = LoggerFactory.getLogger(RelationContext.class);
	private Map<String, Object> attributeValues = new HashMap<String, Object>();
	private Collection<IndexSchema> relationItems = new ArrayList<IndexSchema>();
	private Long relationId;
	private boolean emptyRelation;

	private Entity entity;
	private AccessMode recordBuilder;
	private String relatedRecordCode;

	public RelationContext(Long relatioanlType, Entity entity) {
		super();
		this.relationId = relatioanlType;
		this.entity = entity;

	}

	public final Object getValue(AttributeDefinition attr) {
		// A stored value is returned even when it is an empty string; only a missing key falls
		// back to the entity.
		Object obj = attributeValues.get(attr.getKey());
		if (obj != null) {
			return obj;
		} else {
			return entity.getTypeValue(attr.getKey(), attr.getValueType());
		}
	}

	public final Collection<IndexSchema> getRelationItems() {
		return relationItems;
	}

	public final void addRelationItem(IndexSchema relationItem) {

		Object obj = entity.getTypeValue(relationItem.getKey(), relationItem.getValueType());

		if (StringHelper.isBlank(obj) && entity.containsField(relationItem.getKey())) {
			// 关联已清空
			emptyRelation = true;
		} else if (obj instanceof String && ((String) obj).contains("@R@")) {
			String[] ws = ((String) obj).split("@R@");
			// All @R@ values in one context must name the same record. For example, R1@R@a
			// followed by R2@R@b records a RELATIONAL_CONSTRAINT error, keeps R1 and stores
			// nothing for the second item.
			if (relatedRecordCode != null && !ws[0].equals(relatedRecordCode)) {
				MessageContext.addError(RelationChain.newCodedMessage(ErrorCode.RELATIONAL_CONSTRAINT,
						relationId.toString(),
						relationId + ":在一次提交中对同一个关系设置了不同的关联实体"));
			} else {
				// R1@R@abc stores abc and sets R1. R1@R@ splits to just R1, because split drops
				// trailing empty strings, so the stored value is an empty string.
				attributeValues.put(relationItem.getKey(), ws.length > 1 ? ws[1] : "");
				relatedRecordCode = ws[0];
			}
		}
		// The item is kept in every case, including conflicts and emptied relations.
		relationItems.add(relationItem);
	}

	private void setEntity(EntityImpl entity) {
		this.entity = entity;
	}

	private Long getRelationId() {
		return relationId;
	}

	private void setRelationId(Long relatioanlType) {
		this.relationId = relatioanlType;
	}

	public final AccessMode getRecordBuilder() {
		return recordBuilder;
	}

	public final void setRecordBuilder(AccessMode recordBuilder) {
		this.recordBuilder = recordBuilder;
	}

	public final String getRelatedRecordCode() {
		return relatedRecordCode;
	}

	public final boolean isEmptyRelation() {
		return emptyRelation;
	}

}

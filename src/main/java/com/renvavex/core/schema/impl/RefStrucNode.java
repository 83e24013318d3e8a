/*
 * Child node linking a parent structure to a related one through relation type ids that the
 * owner's catalog returns for the rule. Member, entry, attribute and scalar queries, and lookups
 * by id or key, go to the related structure resolved through the owner. When that structure is not
 * found, they fall back to the inherited RecordSchema behaviour. It also derives relation names
 * and a cardinality from the ids.
 */
package com.renvavex.core.schema.impl;

import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.core.storage.EnumLookup;
import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.ChangeEvent;
import com.renvavex.core.schema.node.ChildNode;
import com.renvavex.core.schema.node.IndexSchema;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.schema.node.StrucFieldIndex;
import com.renvavex.core.ref.model.AttributeRule;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RefStrucNode extends RecordSchema implements ChildNode {
	
	public RefStrucNode(AttributeRule field, String group, StrucFieldIndex owner, EnumLookup catalog) {
		super(field, group, owner);
		this.owner = owner;
		// The ids are fixed here and never reloaded, so getNames and getCardinality work from this
		// set.
		this.ids = this.owner.getCatalog().getRelationTypeIds(field.getId());
		// A null or empty set is only logged; the node is still built, and then getNames is empty
		// and getCardinality returns null.
		if (null == ids || ids.isEmpty()) {
			log.error("RStruc {}  {} without relationType. Id is {},parentId is {}", 
					field.getName(), 
					field.getId(), 
					field.getParentId());
		}
	}
	@Override
	public final MetaModel getStructure() {
		// Resolved from the owner by the rule's related id on every call, with no caching.
		return this.owner.getStrucById(source.getRelatedId());
	}

	private Set<Long> ids;
	@Override
	public final Set<Long> getIds() {
		return ids;
	}
	@Override
	public final MetaModel getFrom() {
		// The source side is the structure registered under this rule's parent id.
		return this.owner.getStrucById(getParentId());
	}
	
	private Set<String> names;
	@Override
	public final Set<String> getNames() {
		// Built on first call from the ids and then reused; each id contributes the relation name
		// the item lookup gives for it.
		if (names == null) {
			names = new HashSet<>();
			if (null != ids) {
				ids.forEach(id -> names.add(this.owner.getItemLookup().getRelationName(id)));
			}
		}
		return names;
	}
	
	@Override
	public final Collection<ChangeEvent> getMembers() {
		// Each delegating method below follows this pattern: ask the related structure, and use
		// the RecordSchema result only when getStructure returns null.
		MetaModel sch = getStructure();
		if (sch == null) {
			return super.getMembers();
		}
		return sch.getMembers();
	}
	
	@Override
	public final ChangeEvent findMemberByName(String name) {
		MetaModel sch = getStructure();
		if (sch == null) {
			return super.findMemberByName(name);
		}
		return sch.findMemberByName(name);
	}
	@Override
	public final ChildNode findEntryByName(String name) {
		ChildNode childNode = null;
		MetaModel sch = getStructure();
		if (sch != null) {
			// Every occurrence of this node's key plus a dot is removed. For example, with key
			// "order" the name "order.line" is looked up as "line" in the related structure.
			childNode = sch.findEntryByName(name.replace(this.getKey() + ".", ""));
		}
		if (childNode == null) {
			// The fallback, also used when the related structure has no such entry, gets the
			// original, unstripped name.
			return super.findEntryByName(name);
		}
		return childNode;
	}
	
	@Override
	public final Collection<ChildNode> getEntryList() {
		MetaModel sch = getStructure();
		if (sch == null) {
			return super.getEntryList();
		}
		return sch.getEntryList();
	}
	@Override
	public final Collection<AttributeDefinition> getAttributes() {
		MetaModel sch = getStructure();
		if (sch == null) {
			return super.getAttributes();
		}
		return sch.getAttributes();
	}
	@Override
	public final AttributeDefinition findById(Long id) {
		MetaModel sch = getStructure();
		if (sch == null) {
			return super.findById(id);
		}
		return sch.findById(id);
	}
	@Override
	public final AttributeDefinition findByKey(String key) {
		MetaModel sch = getStructure();
		if (sch == null) {
			return super.findByKey(key);
		}
		return sch.findByKey(key);
	}
	@Override
	public final Collection<IndexSchema> getScalars() {
		MetaModel sch = getStructure();
		if (sch == null) {
			return super.getScalars();
		}
		return sch.getScalars();
	}
	
	@Override
	public final MetaModel getTo() {
		// Builds a new RecordSchema from this node on each call, so callers get a distinct object
		// every time.
		return new RecordSchema(this);
	}
	
	@Override
	public final Integer getCardinality() {
		Integer to = null;
		// No ids gives null; more than one id gives 0 without checking any kind; for a single id,
		// ONE gives 1, another kind gives 0 and an unknown kind stays null.
		if (null != this.ids && !this.ids.isEmpty()) {
			if (this.ids.size() > 1) {
				to = 0;
			}
			else {
				Long id = this.ids.iterator().next();
				Cardinality cardinality = this.owner.getItemLookup().getRelationKind(id);
				if (cardinality != null) {
					if (Cardinality.ONE.equals(cardinality)) {
						to = 1;
					}
					else {
						to = 0;
					}
				}
			}
		}
		return to;
	}
	private StrucFieldIndex owner;
	private static final Logger log = LoggerFactory.getLogger(RefStrucNode.class);
}

/*
 * Builds three id-keyed lookups from an AttributeSet in its constructor and afterwards only reads
 * them. nodes maps each rule id to its AttributeRule, and the other two maps collect id pairs into
 * per-start sets. A null source leaves all three maps empty rather than failing, so the getters
 * then return null or an empty collection.
 */
package com.renvavex.core.metadata;

import com.renvavex.carboncore.model2.AttributeDefinition;
import com.renvavex.carboncore.model2.AttributeSet;
import com.renvavex.carboncore.model2.IdPair;
import com.renvavex.core.ref.model.AttributeRule;
import com.valnoza.aftersale.rule.IdRange;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Structure element metadata of a program: one rule per structure node (structure, group, field,
 * ...) by id, the structure-to-structure links (left id to the right ids it refers to) and the
 * relation types of the reference fields and structures (node id to relation type ids).
 */
public final class StructMetadata {
	private final Map<Long, AttributeRule> nodes = new LinkedHashMap<>();
	private final Map<Long, Set<Long>> linkedIds = new LinkedHashMap<>();
	private final Map<Long, Set<Long>> relationTypeIds = new LinkedHashMap<>();

	public StructMetadata(AttributeSet source) {
		if (source == null) {
			return;
		}
		if (source.getAttributeDefinitions() != null) {
			for (AttributeDefinition definition : source.getAttributeDefinitions()) {
				AttributeRule rule = new AttributeRule(definition);
				// A later definition with the same id replaces the earlier one but keeps its
				// position, since LinkedHashMap keeps the first insertion order.
				nodes.put(rule.getId(), rule);
			}
		}
		if (source.getStrucRefs() != null) {
			for (IdPair pair : source.getStrucRefs()) {
				// Pairs missing either id are dropped, and the HashSet merges repeated pairs, e.g.
				// (1,2),(1,2),(1,3) give 1 -> {2,3}.
				if (pair.getStartId() == null || pair.getEndId() == null) {
					continue;
				}
				linkedIds.computeIfAbsent(pair.getStartId(), k -> new HashSet<>()).add(pair.getEndId());
			}
		}
		if (source.getStrucRelationTypes() != null) {
			for (IdRange range : source.getStrucRelationTypes()) {
				if (range.getStart() == null || range.getEnd() == null) {
					continue;
				}
				relationTypeIds.computeIfAbsent(range.getStart(), k -> new HashSet<>()).add(range.getEnd());
			}
		}
	}

	/** Every node, in the order they were read. */
	public Collection<AttributeRule> getNodes() {
		// The view follows the live map but cannot be changed through it.
		return Collections.unmodifiableCollection(nodes.values());
	}

	/** Null for an unknown id. */
	public AttributeRule getNode(Long id) {
		return nodes.get(id);
	}

	/** The ids of the structures linked from the given structure, or null when there are none. */
	public Set<Long> getParentIds(Long id) {
		return linkedIds.get(id);
	}

	/** The relation type ids of the given reference field or structure, or null when it has none. */
	public Set<Long> getRelationTypeIds(Long id) {
		return relationTypeIds.get(id);
	}
}

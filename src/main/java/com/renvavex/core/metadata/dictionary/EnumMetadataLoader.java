/*
 * Wraps an EnumMetadata and reads it on every call. getOptions flattens each group's enum ids into
 * option VOs, getOptionMap builds group-to-children node maps, and a private lookup turns ids into
 * codes and back. Only the default mapper is registered, so getMapper returns null for any other
 * name.
 */
package com.renvavex.core.metadata.dictionary;

import com.valnoza.aftersale.rule.AfterSaleOrder;
import com.valnoza.aftersale.rule.OrderKeyInfo;
import com.renvavex.carboncore.model2.NodeInfo;
import com.renvavex.carboncore.vo.meta.EnEnumOptionVO;
import com.renvavex.core.metadata.EnumMetadata;
import com.renvavex.core.storage.EnumLookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The enum dictionaries of a program: the mapper that turns enum ids into their codes and back
 * within a group, the options of every group, and the option tree.
 */
public class EnumMetadataLoader {
	private final EnumMetadata enums;
	private final Map<String, EnumLookup> mappers = new LinkedHashMap<>();

	public EnumMetadataLoader(AfterSaleOrder source, EnumMetadata enums) {
		this.enums = enums;
		this.mappers.put(DictionaryMapperRegistry.DEFAULT_MAPPER_NAME, new CodeLookup(enums));
	}

	/** The mapper with the given name, or null when there is none. */
	public EnumLookup getMapper(String name) {
		return mappers.get(name);
	}

	/** One option per enum value, grouped by the order of the groups. */
	public List<EnEnumOptionVO> getOptions() {
		List<EnEnumOptionVO> options = new ArrayList<>();
		// Values are fetched once and looked up per id; ids without a value are skipped rather
		// than giving an option with nulls.
		Map<Long, OrderKeyInfo> values = enums.getValuesById();
		// Option order follows the iteration order of getGroupToEnumIds, then each group's id
		// order.
		enums.getGroupToEnumIds().forEach((groupId, ids) -> {
			for (Long id : ids) {
				OrderKeyInfo value = values.get(id);
				if (value != null) {
					options.add(new EnEnumOptionVO(id, groupId, value.getOrderCode(), value.getRemark(), value.getParentId()));
				}
			}
		});
		return options;
	}

	/** Each known group node with the nodes of its enum values. */
	public Map<NodeInfo, Collection<NodeInfo>> getOptionMap() {
		Map<Long, NodeInfo> nodes = enums.getEntries();
		Map<NodeInfo, Collection<NodeInfo>> optionMap = new LinkedHashMap<>();
		enums.getGroupToEnumIds().forEach((groupId, ids) -> {
			NodeInfo group = nodes.get(groupId);
			// A group id with no node is dropped with all its children. A group whose children all
			// lack nodes is still kept, with an empty list.
			if (group == null) {
				return;
			}
			Collection<NodeInfo> children = new ArrayList<>();
			for (Long id : ids) {
				NodeInfo child = nodes.get(id);
				if (child != null) {
					children.add(child);
				}
			}
			optionMap.put(group, children);
		});
		return optionMap;
	}

	/**
	 * Maps enum ids to the codes of the enum values and back, within a group.
	 */
	private static final class CodeLookup implements EnumLookup {
		private final EnumMetadata enums;

		private CodeLookup(EnumMetadata enums) {
			this.enums = enums;
		}

		@Override
		public String resolveName(Long groupId, Long enumId) {
			Collection<Long> ids = enums.getEnumIds(groupId);
			// The id must be listed under the given group, so a valid id asked for with the wrong
			// group gives null; an unknown group, giving null ids, also gives null.
			if (ids == null || !ids.contains(enumId)) {
				return null;
			}
			OrderKeyInfo value = enums.getValuesById().get(enumId);
			return value == null ? null : value.getOrderCode();
		}

		@Override
		public Long resolveId(Long groupId, String enumName) {
			return enums.findId(groupId, enumName);
		}

		@Override
		public String describe() {
			return DictionaryMapperRegistry.DEFAULT_MAPPER_NAME;
		}
	}
}

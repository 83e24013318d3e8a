/*
 * Gives read access to the enum indexes that EnumMetadataBase fills during construction:
 * id-to-node entries, group-to-member ids, id-to-value records and a per-group code-to-id lookup.
 */
package com.renvavex.core.metadata;

import com.valnoza.aftersale.rule.AfterSaleOrder;
import com.valnoza.aftersale.rule.OrderKeyInfo;
import com.renvavex.carboncore.model2.NodeInfo;

import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * enum value metadata
 */
public class EnumMetadata extends EnumMetadataBase {
	
	private static Logger log;

	static {
		LoggerFactory.getLogger(EnumMetadata.class);
	}

	public EnumMetadata(AfterSaleOrder enumMirror) {
		super(enumMirror);
	}
	
	public final Map<Long, NodeInfo> getEntries(){
		return this.entriesById;
	}

	/**
	 * A null group id returns null at once, and a group that was never indexed also yields null
	 * rather than an empty collection.
	 */
	public final Collection<Long> getEnumIds(Long enumGroupId) {
		if(enumGroupId == null) {
			return null;
		}
		
		return this.groupToEnumIds.get(enumGroupId);
	}
	
	public final Map<Long, Collection<Long>> getGroupToEnumIds(){
		return this.groupToEnumIds;
	}

	public final Map<Long, OrderKeyInfo> getValuesById() {
		return valuesById;
	}

	/**
	 * Returns null when either argument is null, when the group is unknown, or when the code is
	 * not among that group's members.
	 */
	public final Long findId(Long groupId, String enumValueCode) {
		if (groupId != null && enumValueCode != null && this.nameToIdByGroup.containsKey(groupId)) {
			return this.nameToIdByGroup.get(groupId).get(enumValueCode);
		}

		return null;
	}

}

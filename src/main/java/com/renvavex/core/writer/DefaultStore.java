/*
 * Builds the finished version tree. A top-level group comes from the unkeyed batch plus the
 * multi-enum nodes, and keyed groups come from buildGroups. All of them go into a RootTree stamped
 * with the latest version and the per-entry versions.
 */
package com.renvavex.core.writer;

import com.renvavex.core.query.result.HandleContainer;
import com.renvavex.core.query.result.HandleRecord;
import com.renvavex.core.query.result.HandleRecordSource;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.query.result.node.RootTree;

import java.util.Collection;

public class DefaultStore extends AbstractStore {
	
	public DefaultStore(String name) {
		super(name);
	}

	@Override
	public final HandleRecordSource getVersion() {
		// Building the groups removes file metadata elements from the batches, so each later call
		// sees fewer elements.
		ItemListRecord<HandleRecord> group = buildGroup(name, rules.getItemPkName(name), pendingChanges, nodes);
		Collection<ItemListRecord<HandleRecord>> groups = buildGroups();
		HandleContainer placedTree = new RootTree(group, groups);
		placedTree.setHandle(latestVersion);
		placedTree.putHandles(versions);
		// Groups that were registered but never written get their model records removed from the
		// tree.
		this.groups.forEach((groupName, batches)->{
			if(batches.isEmpty()) {
				placedTree.removeModelRecords(groupName);
			}
		});
		return placedTree;
	}
	
}

/*
 * Holds node entries that MetadataRegistry snapshots with getEntries and replaces through
 * setEntries from a node-to-children map.
 */
package com.renvavex.carboncore.metadata;

import java.util.Collection;
import java.util.Map;

import com.renvavex.carboncore.model2.NodeInfo;

public interface MetadataHolder {

	 Collection<NodeInfo> getEntries();

	void setEntries(Map<NodeInfo, Collection<NodeInfo>> entries);

}

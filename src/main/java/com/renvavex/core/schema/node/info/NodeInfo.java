/*
 * Read-only view of one model tree node: its id, parent id, root id, title and ModelType, with the
 * ids as nullable Long.
 */
package com.renvavex.core.schema.node.info;

import com.renvavex.carboncore.model.ModelType;

/**
 * A node of the model tree: its id, the ids of its parent and of the root of its tree, its title
 * and its model type.
 */
public interface NodeInfo {

	Long getId();

	Long getParentId();

	Long getRootId();

	String getTitle();

	ModelType getType();
}

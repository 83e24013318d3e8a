/*
 * Contract for collecting attribute writes into a store and producing a versioned record tree from
 * them.
 */
package com.renvavex.core.writer;

import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.holder.CodeNamePair;
import com.renvavex.core.query.result.HandleRecordSource;
import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.ChangeEvent;

import java.util.Collection;

public interface Store {

	public void writeValue(String name, String value);

	public HandleRecordSource getVersion();

	public Collection<CodeNamePair> getChangeLogs();
	
	/**
	 * The store implementations here return entryKey unchanged, whether or not they store the
	 * value.
	 */
	public String writeRecord(AttributeDefinition entry, String groupName, String entryKey, Object value);

	public void writeChange(AttributeDefinition entry, Object value);

	/**
	 * Records an entry's version and makes sure a group exists for its name.
	 */
	public void register(ChangeEvent event);

	public void updateVersion(AccessMode mode);

	public void updateEntry(ChangeEvent event);

}

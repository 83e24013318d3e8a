/*
 * Id record that keeps its ids in two views, pending and stored, with methods that add or remove
 * ids singly or in bulk.
 */
package com.renvavex.core.query.result;

import java.util.Collection;

public interface IdListRecord extends IdRecord {
	
	public Collection<Long> getPendingIds();

	public Collection<Long> getStoredIds();

	public void addIds(Collection<Long> ids);

	public void removeIds(Collection<Long> ids);

	public void addId(Long id);

	public void removeId(Long id);
}

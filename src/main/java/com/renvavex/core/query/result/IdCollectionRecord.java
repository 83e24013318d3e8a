/*
 * Id record whose ids can be changed by adding or removing single ids or whole collections of ids.
 */
package com.renvavex.core.query.result;

import java.util.Collection;

public interface IdCollectionRecord extends IdRecord {

	public void addId(Long id);

	public void addIds(Collection<Long> ids);

	public void removeId(Long id);

	public void removeIds(Collection<Long> ids);
}

/*
 * Id list record with a second family of methods that add or remove single ids and collections of
 * ids.
 */
package com.renvavex.core.query.result;

import java.util.Collection;

public interface IdSetListRecord extends IdListRecord {

	public void addIds2(Collection<Long> ids);

    public void addId3(Long id);


	public void removeIds2(Collection<Long> ids);

    public void removeId2(Long id);

}

/*
 * Adds a host junction to BaseRelation and builds host-side criteria from relation names or ids of
 * the host model, taking the guest model from the first relation's target.
 */
package com.renvavex.core.criteria.model;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A relation criterion that also filters its host side: a host junction and host record codes.
 */
public class HostRelation extends BaseRelation implements BothRelation {
	private ProConJunction hostJunction;

	public HostRelation(String hostModelCode, String guestModelCode) {
		super(hostModelCode, guestModelCode);
	}

	/**
	 * Relations of the host model named by the given relation names; the guest model is the
	 * target of the first relation found, and the allowed types are the relations found.
	 */
	public static HostRelation create(String hostModelCode, Collection<String> relationNames) {
		MetadataFacade facade = MetadataFacade.newFacade();
		Collection<Long> ids = new ArrayList<>();
		if (relationNames != null) {
			for (String name : relationNames) {
				// Names the metadata cannot resolve are skipped silently, so if none is found
				// there is no guest model and the allowed list is empty.
				Long id = facade.findRecordId(hostModelCode, name);
				if (id != null) {
					ids.add(id);
				}
			}
		}
		return fromIds(hostModelCode, ids);
	}

	/**
	 * Gives the same result as create.
	 */
	public static HostRelation fromCodes(String hostModelCode, Collection<String> relationNames) {
		return create(hostModelCode, relationNames);
	}

	/**
	 * Relations of the host model with the given type ids; the guest model is the target of the
	 * first id.
	 */
	public static HostRelation fromIds(String hostModelCode, Collection<Long> relationIds) {
		String guestModelCode = null;
		// Only the first id picks the guest; later ids pointing at other models do not change it.
		// Null or empty ids leave the guest null, so isUseful is false.
		if (relationIds != null && !relationIds.isEmpty()) {
			guestModelCode = relations().getTargetCode(relationIds.iterator().next());
		}
		HostRelation relation = new HostRelation(hostModelCode, guestModelCode);
		// The caller's collection is kept by reference, not copied.
		relation.setAllowedRelations(relationIds);
		return relation;
	}

	@Override
	public ProConJunction getHostJunction() {
		return hostJunction;
	}

	@Override
	public void setHostJunction(ProConJunction hostJunction) {
		this.hostJunction = hostJunction;
	}

	@Override
	public void setInHostCodes(Collection<String> hostCodes) {
		// Host codes are stored in BaseRelation's host record code lists.
		setAllowedKeys(hostCodes);
	}

	@Override
	public void setExHostCodes(Collection<String> hostCodes) {
		setDeniedKeys(hostCodes);
	}
}

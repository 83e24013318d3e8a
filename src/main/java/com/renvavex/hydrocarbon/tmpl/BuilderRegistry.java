/*
 * Keeps a process-wide static map of DtmplBuilders under freshly generated ids and finds the one
 * builder whose supportsDtmpl accepts a given dtmpl id; DtmplConfigCache asks findBuilder before
 * building a config.
 */
package com.renvavex.hydrocarbon.tmpl;

import com.renvavex.carbon.uid.model.UidManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of DtmplBuilders
 */
public final class BuilderRegistry {
	
	private static Map<Long, DtmplBuilder> builders = new HashMap<Long, DtmplBuilder>();
	
	public static Long register(final Long dtmplId, final DtmplBuilder builder) {
		Long uid = UidManager.getLongUID();
		builders.put(uid, builder);
		return uid;
	}
	
	private static DtmplBuilder unregister(final Long id) {
		DtmplBuilder builder = null;
		if (builders.containsKey(id)) {
			builder = builders.remove(id);
		}
		return builder;
	}
	
	/**
	 * Scans every registered builder and returns null for a null id or an empty registry; it
	 * throws as soon as a second builder accepts the id, so at most one builder may match any id.
	 */
	public static DtmplBuilder findBuilder(final Long dtmplId) {
		if (dtmplId == null || builders.isEmpty()) {
			return null;
		}
		DtmplBuilder builder = null;
		for (DtmplBuilder candidate : builders.values()) {
			if (candidate.supportsDtmpl(dtmplId)) {
				if (builder == null) {
					builder = candidate;
				} else {
					String msg = "Build Conflict.Multiple builders correspond to a DtmpId ";
					throw new RuntimeException(msg + dtmplId);
				}
			}
		}
		return builder;
	}

}

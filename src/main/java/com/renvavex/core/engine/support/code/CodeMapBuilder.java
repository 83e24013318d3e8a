/*
 * Builds a map from each record code of a ComplexRecord to the stored code RecordCodeResolver
 * picks, loading matched records into one fresh session as it goes. The host code is resolved
 * first, then every other group's code. Afterwards removeRecord is called on the session with the
 * host's stored code.
 */
package com.renvavex.core.engine.support.code;

import com.renvavex.core.fusion.funcgroup.code.RecordCodeResolver;
import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.relation.manager.ModelSession;
import com.renvavex.core.source.ComplexRecord;
import com.renvavex.core.source.RecordNode;
import com.renvavex.core.source.support.impl.ModelSessionImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves the stored code of every record of a complexus (see RecordCodeResolver) and gives the
 * session the stored records were loaded into, with the host's stored code as its host.
 */
public class CodeMapBuilder {

	private final ModelSession session = new ModelSessionImpl();
	private final Map<String, String> codeByRecord = new HashMap<>();

	/**
	 * A null ComplexRecord leaves the map empty and the session untouched.
	 */
	public CodeMapBuilder(RecordSettings settings, ComplexRecord records) {
		if (records == null) {
			return;
		}
		String hostCode = records.getHostCode();
		List<String> codes = new ArrayList<>();
		if (hostCode != null) {
			codes.add(hostCode);
		}
		// Skipping the host's code keeps it from being resolved twice. Since hostCode was added
		// first, it is looked up before any guest.
		for (RecordNode node : records.getRecordGroups()) {
			if (!node.getRecordCode().equals(hostCode)) {
				codes.add(node.getRecordCode());
			}
		}
		for (String code : codes) {
			// Order matters because each call can add records to the shared session, and later
			// calls check that session before reading.
			codeByRecord.put(code, RecordCodeResolver.resolveRecordCode(settings, records, code, session));
		}
		if (hostCode != null) {
			session.removeRecord(codeByRecord.get(hostCode));
		}
	}

	public final ModelSession getCodeGenerator() {
		return session;
	}

	/** Code given in the complexus to stored code (the same code for a new record). */
	public final Map<String, String> getCodeByRecord() {
		return codeByRecord;
	}
}

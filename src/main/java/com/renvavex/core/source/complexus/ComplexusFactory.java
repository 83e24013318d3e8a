/*
 * Adapts the carbon record and complexus interfaces to the core RecordNode and ComplexRecord
 * types. Objects that already implement those types pass through unchanged, and the rest are
 * wrapped in RecordImpl or RecordComplexusImpl.
 */
package com.renvavex.core.source.complexus;

import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.core.query.result.node.RecordImpl;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;
import com.renvavex.core.source.ComplexRecord;
import com.renvavex.core.source.RecordNode;

/**
 * Wraps plain records and complexuses into the core node types; values that already are core
 * nodes are returned as they are.
 */
public final class ComplexusFactory {

	private ComplexusFactory() {
	}

	/** Null for a null record. */
	public static RecordNode wrap(FGRecord record) {
		return wrapRecord(record);
	}

	public static RecordNode wrapRecord(FGRecord record) {
		if (record == null) {
			return null;
		}
		// An object that already is a RecordNode is returned unchanged, so callers may get back
		// the same instance rather than a new wrapper.
		if (record instanceof RecordNode) {
			return (RecordNode) record;
		}
		return new RecordImpl(record);
	}

	/** Null for a null complexus; any other complexus is copied into a RecordComplexusImpl. */
	public static ComplexRecord wrap(FGRecordComplexus complexus) {
		if (complexus == null) {
			return null;
		}
		if (complexus instanceof ComplexRecord) {
			return (ComplexRecord) complexus;
		}
		return new RecordComplexusImpl(complexus);
	}
}

/*
 * Loads an entity through a VersionTrackingRecordSource created for the given time. It keeps a
 * reference to that source so loadVersion can report the version each record was read at.
 */
package com.renvavex.core.entity.fill;

import com.renvavex.carbon.common.Version;
import com.renvavex.core.loader.source.VersionedRecordSource;
import com.renvavex.core.loader.source.impl.VersionTrackingRecordSource;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.Date;

/**
 * Loads the entity as its records stood at a given time.
 */
public class DatedEntityLoader extends EntityLoader {

	private final VersionedRecordSource versionedSource;

	public DatedEntityLoader(RecordSettingsImpl schema, String id, Date versionTime) {
		this(schema, id, new VersionTrackingRecordSource(schema, versionTime));
	}

	/**
	 * The private constructor lets one source serve both as the parent's record source and as the
	 * versioned source kept here.
	 */
	private DatedEntityLoader(RecordSettingsImpl schema, String id, VersionedRecordSource source) {
		super(schema, id, source);
		this.versionedSource = source;
	}

	/** The version the record was read at; null when it was not read from history. */
	public final Version loadVersion(String recordCode) {
		return versionedSource.getVersion(recordCode);
	}
}

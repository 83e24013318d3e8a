/*
 * Builds an entity from an FGRecord the caller has already read, so that record is neither looked
 * up nor validated. Only its guests go through refCache and the stripe.
 */
package com.renvavex.core.entity.fill;

import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.schema.node.MetaModel;

import java.util.Map;

/**
 * Builds the entity of a record that was already read (a row of a page), in the given structure.
 */
public class RecordEntityBuilder extends EntityLoader {

	private final MetaModel structure;
	private final FGRecord record;

	public RecordEntityBuilder(RecordSettingsImpl session, MetaModel structure, FGRecord record,
			Map<Long, QueryBase> stripe, RecordSource refCache) {
		// The record's code becomes the loader's code. getEntity would therefore read the record
		// again in the settings' own structure, not in the structure given here.
		super(session, record == null ? null : record.getRecordCode(), stripe, refCache);
		this.structure = structure;
		this.record = record;
	}

	/** Null for a null record. */
	public final RecordEntity build() {
		if (record == null) {
			return null;
		}
		// Depth starts at 0, so guests follow the settings' read depth as for a loaded record.
		return buildEntity(structure, record, 0);
	}
}

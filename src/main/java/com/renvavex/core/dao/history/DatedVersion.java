/*
 * A ModelVersion whose model name comes from RelationBuilderImpl's detail-table naming for the
 * model code, not the header-table naming the parent uses.
 */
package com.renvavex.core.dao.history;

import com.renvavex.core.q.relation.RelationBuilderImpl;

import java.util.Date;

/**
 * DatedVersion
 */
public final class DatedVersion extends ModelVersion {

	public DatedVersion() {
		super();
	}

	public DatedVersion(Date date) {
		super(date);
	}

	@Override
	public final String getModelName() {
		return RelationBuilderImpl.detailTableName(getModelCode());
	}
}

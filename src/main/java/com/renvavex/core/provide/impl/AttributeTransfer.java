/*
 * Implements BizzAttributeTransfer by handing each input to a matching collector: an FGRecord to
 * RecordAttributeCollector, an FGRecordOps to OpsAttributeCollector, and a RelationOps to
 * OpsRelationCollector. Each call builds a new collector, which does all its conversion in its
 * constructor, so nothing is kept between calls.
 */
package com.renvavex.core.provide.impl;

import com.renvavex.carbon.fg.BizzAttributeTransfer;
import com.renvavex.carbon.fg.FuseAttribute;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.OpsAttribute;
import com.renvavex.carbon.fg.ops.OpsRelation;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.FGRecord;

import java.util.List;

public final class AttributeTransfer implements BizzAttributeTransfer {

	/**
	 * Convert to common attribute
	 */
	@Override
	public final List<FuseAttribute> transfer(final FGRecord record) {
		return new RecordAttributeCollector(record).getAttributes();
	}

	/**
	 * Convert to operation attribute
	 */
	@Override
	public final List<OpsAttribute> transfer(final FGRecordOps recordOps) {
		return new OpsAttributeCollector(recordOps).getAttributes();
	}

	/**
	 * The overload is chosen by the argument's static type; for a RelationOps the list holds every
	 * add relation before every remove relation.
	 */
	@Override
	public final List<OpsRelation> transfer(RelationOps relationOps) {
		return new OpsRelationCollector(relationOps).getRelations();
	}

}

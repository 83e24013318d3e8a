/*
 * Fixed filter matching _id equal to the string "-1", with no collection name or JSON; the
 * converter adds it for each DenyCriterion.
 */
package com.renvavex.core.query.criteria;

import com.renvavex.core.persist.mongo.target.CollectionTarget;

import org.bson.Document;

public final class EmptyCriterion implements CollectionTarget {
	@Override
	public final Document toDocument() {
		return new Document("_id", "-1");
	}

	@Override
	public final String getCollectionName() {
		return null;
	}

	@Override
	public final String toJson() {
		return null;
	}
}

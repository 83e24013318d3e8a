package com.renvavex.core.query.criteria;

import com.renvavex.core.persist.mongo.target.CollectionTarget;

import org.bson.Document;

public abstract class AbstractCriterion implements CollectionTarget {
	protected Document document = null;
	private String modelCode;
	private String itemCode;

	protected AbstractCriterion(String modelCode, String itemCode) {
		this.modelCode = modelCode;
		this.itemCode = itemCode;
	}

	/**
	 * The item code also serves as the collection name.
	 */
	@Override
	public final String getCollectionName() {
		return this.itemCode;
	}

	@Override
	public final String toJson() {
		return this.modelCode;
	}

	@Override
	public final Document toDocument() {
		return this.document;
	}
}

/*
 * Pairs a RelationCondition handle with a free text string; the one-argument constructor stores
 * the handle through setHandle and leaves the text null.
 */
package com.renvavex.carbonmodel.constant.generator;

import com.renvavex.hydrocarbon.bond.relation.RelationCondition;

public class HandleHolder {

	private RelationCondition handle;
	private String text;

	public HandleHolder() {

	}

	public HandleHolder(RelationCondition handle) {
		setHandle(handle);
	}


	public RelationCondition getHandle() {
		return handle;
	}

	public void setHandle(RelationCondition handle) {
		this.handle = handle;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}

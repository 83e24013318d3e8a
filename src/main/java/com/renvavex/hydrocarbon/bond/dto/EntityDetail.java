/*
 * Adds a mutable title to AbstractEntityDetail, which receives the code through its constructor
 * and holds the rest of the detail.
 */
package com.renvavex.hydrocarbon.bond.dto;

/**
 * The detail of one entity: its code and title, its field values and its array entries.
 */
public class EntityDetail extends AbstractEntityDetail {

	private String title;

	public EntityDetail(String code, String title) {
		super(code);
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}

/*
 * Mutable holder for one index row, filled either through the three-argument constructor or field
 * by field through setters.
 */
package com.renvavex.carboncore.ddl.rdb.entity;

/**
 * One index of a model's relational table: its id, its kind (an
 * {@link com.renvavex.carboncore.metadata.IndexType} code) and the model it belongs to.
 */
public class IndexEntry {

	private Long id;

	/**
	 * Expected to hold an IndexType code such as 2 for UNIQUE, but nothing here checks it and it
	 * may be null.
	 */
	private Integer type;

	private String belongModel;

	public IndexEntry() {
	}

	public IndexEntry(Long id, Integer type, String belongModel) {
		this.id = id;
		this.type = type;
		this.belongModel = belongModel;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getBelongModel() {
		return belongModel;
	}

	public void setBelongModel(String belongModel) {
		this.belongModel = belongModel;
	}
}

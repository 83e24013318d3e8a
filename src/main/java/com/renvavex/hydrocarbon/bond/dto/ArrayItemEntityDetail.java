/*
 * One element of a named list in an AbstractEntityDetail's array map, adding a relation label and
 * an index that fastjson reads and writes under those same names.
 */
package com.renvavex.hydrocarbon.bond.dto;

import com.alibaba.fastjson.annotation.JSONField;

public class ArrayItemEntityDetail extends AbstractEntityDetail{

	@JSONField(name = "relationLabel")
	private String relationLabel;
	@JSONField(name = "index")
	private Integer index;

	public ArrayItemEntityDetail(String code) {
		super(code);
	}

	public String getRelationLabel() {
		return relationLabel;
	}

	public void setRelationLabel(String relationLabel) {
		this.relationLabel = relationLabel;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

}

/*
 * Sorts on a field key with a direction. getFieldName resolves the key through the default
 * MetaCache and returns that field's title, or null when the cache has no such field.
 */
package com.renvavex.hydrocarbon.bond.relation2;

import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;

public class BaseSort implements SortSpec{

	private String field;

	private SortDirection direction;

	public BaseSort(String field, SortDirection direction) {
		this.field = field;
		this.direction = direction;
	}

	/**
	 * Leaves both fields null; MetaTitledSort uses this and keeps its own copies.
	 */
	protected BaseSort(){

	}

	@Override
	public String getFieldName(){
		MStrucFieldVO metaField;
		if((metaField = MetaCache.getDefaultInstance().getField(this.field)) != null){
			return metaField.getTitle();
		}else{
			return null;
		}
	}

	@Override
	public SortDirection getDirection() {
		return this.direction;
	}


}

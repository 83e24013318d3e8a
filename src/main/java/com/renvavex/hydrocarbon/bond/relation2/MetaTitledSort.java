/*
 * Resolves its field key to a MetaCache title as BaseSort does, but falls back to the raw key when
 * no field is found instead of returning null.
 */
package com.renvavex.hydrocarbon.bond.relation2;

import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;

public final class MetaTitledSort extends BaseSort {

	/**
	 * These hide BaseSort's private fields, which the inherited protected constructor leaves null;
	 * both overrides read these copies.
	 */
	private String field;

	private SortDirection direction;

	public MetaTitledSort(String field, SortDirection direction) {
		this.field = field;
		this.direction = direction;
	}

	@Override
	public final String getFieldName(){
		MStrucFieldVO metaField;
		if((metaField = MetaCache.getDefaultInstance().getField(this.field)) != null){
			return metaField.getTitle();
		}

		return field;
	}

	@Override
	public final SortDirection getDirection() {
		return this.direction;
	}

}

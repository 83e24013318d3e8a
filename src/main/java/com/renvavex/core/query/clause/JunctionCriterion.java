/*
 * Pairs a text fragment with a ProConJunction. Only getText and getJunction return data; every
 * TableMeta method throws UnsupportedOperationException. Callers must therefore read the two
 * getters rather than treat this as a table.
 */
package com.renvavex.core.query.clause;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.query.meta.TableMeta;

import java.util.List;

public final class JunctionCriterion implements TableMeta {

	public JunctionCriterion(String text, ProConJunction junction) {
		this.text = text;
		this.junction = junction;
	}

	private ProConJunction junction;

	private String text;

	public ProConJunction getJunction() {
		return junction;
	}

	public String getText() {
		return text;
	}

	/**
	 * This method, like the other TableMeta methods below, throws instead of describing a table.
	 */
	@Override
	public String getName() {
		throw new UnsupportedOperationException("不支持的方法");
	}

	@Override
	public String getAlias() {
		throw new UnsupportedOperationException("不支持的方法");
	}

	@Override
	public List<ColumnMeta> getColumns() {
		throw new UnsupportedOperationException("不支持的方法");
	}

	@Override
	public String getComment() {
		throw new UnsupportedOperationException("不支持的方法");
	}

}

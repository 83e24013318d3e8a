/*
 * Holds a page request as two primitive ints that start at page 1 and DEFAULT_PAGE_SIZE rows.
 * Either one can be overridden per argument by the boxed constructor or by the setters. No range
 * is checked, so zero or negative values are kept as given.
 */
package com.renvavex.hydrocarbon.bond.dto;

/**
 * The page a query asks for: a 1-based page number and the number of rows per page.
 */
public class PageInfo {

	public static final int DEFAULT_PAGE_SIZE = 10;

	private int pageNo = 1;
	private int pageSize = DEFAULT_PAGE_SIZE;

	public PageInfo() {
	}

	/**
	 * A null argument keeps the default (page 1, {@link #DEFAULT_PAGE_SIZE} rows).
	 */
	public PageInfo(Integer pageNo, Integer pageSize) {
		// Example: new PageInfo(null, 20) gives page 1 with 20 rows.
		if (pageNo != null) {
			this.pageNo = pageNo;
		}
		if (pageSize != null) {
			this.pageSize = pageSize;
		}
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String toString() {
		// Shows both values, e.g. "PageInfo[pageNo=2, pageSize=10]".
		return "PageInfo[pageNo=" + pageNo + ", pageSize=" + pageSize + "]";
	}
}

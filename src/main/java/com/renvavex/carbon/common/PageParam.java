/*
 * Serializable paging values whose offset defaults to 0; getPageSize is a second name for the
 * maximum, and getPageNo turns the offset into a page number.
 */
package com.renvavex.carbon.common;

import java.io.Serializable;

/**
 * A page of a query as an offset (the number of rows to skip) and a maximum number of rows. A
 * null maximum means no limit.
 */
public class PageParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer offSet = 0;
	private Integer maxSize;

	/**
	 * From the first row, without a limit.
	 */
	public PageParam() {
	}

	public PageParam(Integer offSet, Integer maxSize) {
		this.offSet = offSet;
		this.maxSize = maxSize;
	}

	public Integer getOffSet() {
		return offSet;
	}

	public Integer getMaxSize() {
		return maxSize;
	}

	/**
	 * The page size, the same as the maximum number of rows.
	 */
	public Integer getPageSize() {
		return maxSize;
	}

	/**
	 * The 1-based number of the page that starts at the offset: offset 40 with 20 rows is page 3.
	 * Without a positive maximum it is 1.
	 */
	public Integer getPageNo() {
		if (maxSize == null || maxSize <= 0) {
			return 1;
		}
		// A null offset counts as 0, which gives page 1.
		int offset = offSet == null ? 0 : offSet;
		// Integer division puts an offset that falls inside a page on that page: offset 45 with 20
		// rows gives 45/20 = 2, plus 1 is page 3.
		return offset / maxSize + 1;
	}
}

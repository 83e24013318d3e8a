/*
 * Contract for paged reading of query results: callers fetch pages by 1-based number, ask whether
 * a page has data or a next page exists, and may change the page size.
 */
package com.renvavex.carbon.common;

import java.util.List;

/**
 * A query whose results are read page by page.
 *
 * @param <T> the type of one result
 */
public interface PageQuery<T> {

	/**
	 * The items of the page (1-based).
	 */
	List<T> visit(int page);

	/**
	 * The number of items in all, or null while it is not known yet.
	 */
	Integer getTotal();

	int getPageSize();

	void setPageSize(int pageSize);

	/**
	 * Whether the page (1-based) holds any item.
	 */
	boolean hasData(int page);

	boolean hasNextPage();
}

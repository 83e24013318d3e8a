/*
 * A bean filled from a server reply; all fields are Integers, so any of them is null when the
 * reply leaves it out.
 */
package com.renvavex.hydrocarbon.rmi.dto;

/**
 * The page information of a query response: page size, 1-based page number and the last page
 * number the server knows of.
 */
public class QueryResPageInfo {

	private Integer pageSize;

	private Integer pageNo;

	/**
	 * Can bound a client's paging, since no page past this number is known to exist.
	 */
	private Integer virtualEndPageNo;

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getVirtualEndPageNo() {
		return virtualEndPageNo;
	}

	public void setVirtualEndPageNo(Integer virtualEndPageNo) {
		this.virtualEndPageNo = virtualEndPageNo;
	}
}

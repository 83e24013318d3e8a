/*
 * Holds only the two bounds as boxed Integers, null until bound. Nothing here checks that
 * startPageNo is at least 1 or that it does not pass endPageNo.
 */
package com.renvavex.hydrocarbon.bond.dto;

/**
 * The range of list pages an export covers, from startPageNo to endPageNo inclusive; both are
 * 1-based and bound from the request parameters of the same names. A null end means up to the
 * last page.
 */
public class ExportDataPageInfo {

	private Integer startPageNo;
	private Integer endPageNo;

	public Integer getStartPageNo() {
		return startPageNo;
	}

	public void setStartPageNo(Integer startPageNo) {
		this.startPageNo = startPageNo;
	}

	public Integer getEndPageNo() {
		return endPageNo;
	}

	public void setEndPageNo(Integer endPageNo) {
		this.endPageNo = endPageNo;
	}

}

/*
 * Mutable query description for record versions: every field starts null except the direction,
 * which starts as DESC, and callers set the rest through setters or the record-code constructor.
 */
package com.renvavex.carbon.common;

import com.renvavex.carbon.enun.SortDirection;

import java.util.Date;

/**
 * A query for the versions of one record, optionally within a time range, one page at a time,
 * ordered by version time (newest first unless the direction is set to ASC).
 */
public class VersionQueryParam {

	private String recordCode;
	private Date begin;
	private Date end;
	/**
	 * Offset and size are boxed, so null means not given; nothing here checks their range or that
	 * begin comes before end.
	 */
	private Integer offset;
	private Integer size;
	private SortDirection direction = SortDirection.DESC;

	public VersionQueryParam() {
	}

	public VersionQueryParam(String recordCode) {
		this.recordCode = recordCode;
	}

	public String getRecordCode() {
		return recordCode;
	}

	public void setRecordCode(String recordCode) {
		this.recordCode = recordCode;
	}

	public Date getBegin() {
		return begin;
	}

	public void setBegin(Date begin) {
		this.begin = begin;
	}

	public Date getEnd() {
		return end;
	}

	public void setEnd(Date end) {
		this.end = end;
	}

	public Integer getOffset() {
		return offset;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public SortDirection getDirection() {
		return direction;
	}

	/**
	 * A null direction is stored as given; the DESC default applies only when the object is
	 * created.
	 */
	public void setDirection(SortDirection direction) {
		this.direction = direction;
	}
}

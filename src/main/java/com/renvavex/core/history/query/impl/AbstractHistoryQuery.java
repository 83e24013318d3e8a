/*
 * Keeps a record key and a date, plus a cached filter. Each setter clears that filter, so a later
 * query must rebuild it for the new key or date.
 */
package com.renvavex.core.history.query.impl;

import com.renvavex.core.source.RecordSet;
import com.renvavex.core.history.query.HistoryQuery;

import java.util.Date;

/**
 * 提供对于一个版本的查询。可以指定对于这一个版本的时间和代码
 */
public abstract class AbstractHistoryQuery implements HistoryQuery {

	private Date date;
	private String key;
	private RecordSet filter;

	/**
	 * The constructor only stores the code as the key and the date, and it leaves the filter null.
	 */
	private AbstractHistoryQuery(String code, Date recordDate) {
		this.date = recordDate;
		this.key = code;
	}

	private HistoryQuery setDate(Date date) {
		this.date = date;
		filter = null;
		return this;
	}

	private HistoryQuery setKey(String key) {
		this.key = key;
		filter = null;
		return this;
	}

	private Date getDate() {
		return date;
	}

	private String getKey() {
		return key;
	}

}

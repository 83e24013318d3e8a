/*
 * Forwards each abstract EntityQuery method to the query returned by getDelegate, so a subclass
 * supplies only that delegate. All forwarding methods are final. getDelegate is called afresh on
 * every call instead of being cached, so the delegate may change between calls. getQueryParam is
 * not overridden and keeps the interface default.
 */
package com.renvavex.hydrocarbon.query;

import com.renvavex.hydrocarbon.bond.dto.EntityDetail;
import com.renvavex.hydrocarbon.bond.dto.PageInfo;

import java.util.List;
import java.util.Map;

/***
 * 接口委托类，把接口方法转交给 {@link #getDelegate()} 返回的查询。
 */
public abstract class DelegatingEntityQuery implements EntityQuery {

	/**
	 * Called once per forwarded call. A null result makes that call throw a NullPointerException.
	 */
	protected abstract EntityQuery getDelegate();

	@Override
	public final List<String> getAllFieldNames() {
		return getDelegate().getAllFieldNames();
	}

	@Override
	public final List<String> getFieldNames(Integer pageNo) {
		return getDelegate().getFieldNames(pageNo);
	}

	@Override
	public final List<EntityDetail> getEntityDetails(boolean cache, boolean rawValue) {
		// The two flags are passed on unchanged; the delegate decides what they mean.
		return getDelegate().getEntityDetails(cache, rawValue);
	}

	@Override
	public final List<EntityDetail> getPagedEntityDetails(Integer pageNo, boolean cache, boolean rawValue) {
		return getDelegate().getPagedEntityDetails(pageNo, cache, rawValue);
	}

	@Override
	public final Map<Long, String> getValuesById() {
		return getDelegate().getValuesById();
	}

	@Override
	public final String getUid() {
		return getDelegate().getUid();
	}

	@Override
	public final String getModuleName() {
		return getDelegate().getModuleName();
	}

	@Override
	public final String getUserCode() {
		return getDelegate().getUserCode();
	}

	@Override
	public final PageInfo getPageInfo() {
		return getDelegate().getPageInfo();
	}

	@Override
	public final Integer getPageCount() {
		return getDelegate().getPageCount();
	}

	@Override
	public final void setPageSize(Integer pageSize) {
		getDelegate().setPageSize(pageSize);
	}

	@Override
	public final void setPageNo(Integer pageNo) {
		getDelegate().setPageNo(pageNo);
	}

	@Override
	public final boolean isFieldVisible(int fieldSeq) {
		return getDelegate().isFieldVisible(fieldSeq);
	}

	@Override
	public final Integer getRecordCount() {
		return getDelegate().getRecordCount();
	}

	@Override
	public final void setUid(String uid) {
		getDelegate().setUid(uid);
	}

}

/*
 * Mutable bean holding the parameters of one query request, filled through its setters and read
 * back by getters. Every instance gets a generated query key at construction, which setQueryKey
 * can replace. Arrays and the criteria map are kept by reference, so changing them after setting
 * also changes this object. Only the level and paging setters check their input.
 */
package com.renvavex.hydrocarbon.web.dto;

import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.hydrocarbon.bond.dto.PageInfo;

import java.util.Map;

public class QueryParams {

	private String queryKey;
	private String sourceId;
	private String mainCode;
	private String[] codes;
	private String[] drillingColIds;
	private String[] sortColIds;
	private Map<String,String> requrestCriteriaMap;

	private String[] exceptCodes;
	private String innerQueryKey;

	private PageInfo pageInfo;
	private int level = 1;
	private Integer depth;
	private Integer top;

	private boolean withEntities = false;

	/**
	 * Each instance starts with its own string UID from UidManager as its query key, so callers
	 * need not supply one.
	 */
	public QueryParams() {
		this.queryKey = UidManager.getStringUID();
	}

	public String getQueryKey() {
		return queryKey;
	}

	public void setQueryKey(String queryKey) {
		this.queryKey = queryKey;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getMainCode() {
		return mainCode;
	}

	public void setMainCode(String mainCode) {
		this.mainCode = mainCode;
	}

	public String[] getCodes() {
		return codes;
	}

	public void setCodes(String[] codes) {
		this.codes = codes;
	}

	public String[] getDrillingColIds() {
		return drillingColIds;
	}

	public void setDrillingColIds(String[] drillingColIds) {
		this.drillingColIds = drillingColIds;
	}

	public String[] getSortColIds() {
		return sortColIds;
	}

	public void setSortColIds(String[] sortColIds) {
		this.sortColIds = sortColIds;
	}

	public Map<String, String> getRequrestCriteriaMap() {
		return requrestCriteriaMap;
	}

	public void setRequrestCriteriaMap(Map<String, String> requrestCriteriaMap) {
		this.requrestCriteriaMap = requrestCriteriaMap;
	}

	public String[] getExceptCodes() {
		return exceptCodes;
	}

	public void setExceptCodes(String[] exceptCodes) {
		this.exceptCodes = exceptCodes;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public String getInnerQueryKey() {
		return innerQueryKey;
	}

	public void setInnerQueryKey(String innerQueryKey) {
		this.innerQueryKey = innerQueryKey;
	}

	/**
	 * A null argument is replaced by a new PageInfo, so after this setter the getter never returns
	 * null; before any call to it, pageInfo is still null.
	 */
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
		if (this.pageInfo == null)
			this.pageInfo = new PageInfo();
	}

	public boolean isWithEntities() {
		return withEntities;
	}

	public void setWithEntities(boolean withEntities) {
		this.withEntities = withEntities;
	}

	public int getLevel() {
		return level;
	}

	public Integer getDepth() {
		return depth;
	}

	public void setDepth(Integer depth) {
		this.depth = depth;

	}

	/**
	 * Values of zero or below are ignored and the previous level is kept: with the default 1,
	 * setLevel(0) or setLevel(-3) leaves level at 1, while setLevel(2) sets 2.
	 */
	public void setLevel(int level) {
		if (level > 0)
			this.level = level;
	}

	public Integer getTop() {
		return top;
	}

	public void setTop(Integer top) {
		this.top = top;
	}
}

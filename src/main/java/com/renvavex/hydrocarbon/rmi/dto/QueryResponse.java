package com.renvavex.hydrocarbon.rmi.dto;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

/**
 * Plain result holder. Setters keep the reference they are given without copying, and unset fields
 * stay null or false.
 */
public class QueryResponse extends BaseResponse{

	private JSONArray entities;

	/**
	 * Set independently of entities. Nothing here keeps the two lists in step.
	 */
	private List<String> entityCodes;

	private boolean touchEnd;

	private String queryKey;

	/**
	 * 分页信息
	 */
	private QueryResPageInfo pageInfo;

	/**
	 * @return the entities
	 */
	public JSONArray getEntities() {
		return entities;
	}

	/**
	 * @param entities the entities to set
	 */
	public void setEntities(JSONArray entities) {
		this.entities= entities;
	}

	/**
	 * @return the touchEnd
	 */
	public boolean isTouchEnd() {
		return touchEnd;
	}

	/**
	 * @param touchEnd the touchEnd to set
	 */
	public void setTouchEnd(boolean touchEnd) {
		this.touchEnd = touchEnd;
	}

	/**
	 * @return the queryKey
	 */
	public String getQueryKey() {
		return queryKey;
	}

	/**
	 * @param queryKey the queryKey to set
	 */
	public void setQueryKey(String queryKey) {
		this.queryKey = queryKey;
	}

	/**
	 * @return the pageInfo
	 */
	public QueryResPageInfo getPageInfo() {
		return pageInfo;
	}

	/**
	 * @param pageInfo the pageInfo to set
	 */
	public void setPageInfo(QueryResPageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<String> getEntityCodes() {
		return entityCodes;
	}

	public void setEntityCodes(List<String> entityCodes) {
		this.entityCodes = entityCodes;
	}
}

package com.renvavex.hydrocarbon.query;

import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.hydrocarbon.bond.dto.EntityDetail;
import com.renvavex.hydrocarbon.bond.dto.PageInfo;

import java.util.List;
import java.util.Map;

/***
 * 针对批量数据的分页查询。
 * 
 * @see AbstractEntityQuery
 * @see DelegatingEntityQuery
 */
public interface EntityQuery {

	// 获取字段
	List<String> getAllFieldNames();

	List<String> getFieldNames(Integer pageNo);

	List<EntityDetail> getEntityDetails(boolean cache, boolean rawValue);

	List<EntityDetail> getPagedEntityDetails(Integer pageNo, boolean cache, boolean rawValue);

	/** 该 查询 映射了执行所产生过程中的 ID 的 Title **/
	Map<Long, String> getValuesById();

	String getUid();

	/**
	 * Implementations may ignore blank ids, as AbstractEntityQuery does.
	 */
	void setUid(String uid);

	String getModuleName();

	/**
	 * The default yields null, so implementations without query parameters need not override it.
	 */
	default public EntityQueryParam getQueryParam() {
		return null;
	}

	/** 返回 当前执行查询的 用户名。 **/
	String getUserCode();

	/** 缓存计数和 页数的结构体 **/
	PageInfo getPageInfo();

	/** 缓存 查询到的 记录的 总页数 **/
	Integer getPageCount();

	boolean isFieldVisible(int i);

	/** 缓存 查询到的 记录的 总记录数 **/
	Integer getRecordCount();

	void setPageSize(Integer pageSize);

	void setPageNo(Integer pageSeq);

}

/*
 * Holds one list template record: title, page size, a direction flag, a default order field,
 * module name and the column configs. getRecordCode exposes the key for Updatable. setColumns
 * sorts the given list in place by each column's order. getSortColumn builds the default sort from
 * defaultOrderFieldId and reversOrder on first use and caches it in orderColumn. rstructIds,
 * relationColumnMap and orderColumn carry no record annotation and are left out of JSON output.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.hydrocarbon.bond.relation2.MetaTitledSort;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldConfig;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 列表模板
 *
 */
@CarbonRecord("hgvbe5285")
public class TmplLtmplConfig implements Updatable {
	
	// 主键id
	@RecordCode
	@JSONField(serializeUsing = ToStringSerializer.class)
    private Long id;

	@Attribute("hgvb5287")
	private String title; // 名称
	
	/**
	 * Starts at 10, so a new instance has a page size before any value is loaded;
	 * setDefaultPageSize(null) clears it.
	 */
	@Attribute("hgvb5289")
	private Integer defaultPageSize = 10;

    @Attribute("hgvb5617")
    private boolean reversOrder; // 方向

    /**
     * Bound to the same attribute code as defaul below, read-only here ("读") and read-write there
     * ("读写"). The two fields are set separately and never synced.
     */
    @Attribute(value = "hgvb6272", optType = "读")
    private boolean isDefault; // 是否为默认模版

    @Attribute(value = "hgvb6272", optType = "读写")
    private long defaul; // 是否为默认模版
    
    // ================================  relation ============================

    @Relation(240609294897946626L)
    private String defaultOrderFieldId; // 缺省排序的字段的code
    
    @Relation(235978946490703875L)
    private String moduleName; // 所属模块

    @Relation(233158222424088578L)
    private List<TmplFieldConfig> columns;
    
    @Relation(266048512893689858L)
    private TmplFieldConfig primaryColumn; // 主键字段

    /**
     * serialize = false keeps this field, and the two below, out of JSON output.
     */
    @JSONField(serialize = false)
    private Set<Long> rstructIds; // 当前所有引用表格结构id
    
    @JSONField(serialize = false)
    private Map<String, List<TmplFieldConfig>> relationColumnMap; // 根据 rstructId 存储 这个TmplFieldConfig
    
    @JSONField(serialize = false)
    protected MetaTitledSort orderColumn; // 缺省排序

    public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public Integer getDefaultPageSize() {
		return defaultPageSize;
	}
	public void setDefaultPageSize(Integer defaultPageSize) {
		this.defaultPageSize = defaultPageSize;
	}

    public boolean isDefault() {
        return isDefault;
    }
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getDefaultOrderFieldId() {
		return defaultOrderFieldId;
	}
	public void setDefaultOrderFieldId(String defaultOrderFieldId) {
		this.defaultOrderFieldId = defaultOrderFieldId;
	}
	public List<TmplFieldConfig> getColumns() {
		return columns;
	}
	/**
	 * Stores the caller's list and sorts it in place by getOrder, so getColumns returns the
	 * columns in ascending order; null is stored as is.
	 */
	public void setColumns(List<TmplFieldConfig> columns) {
		this.columns = columns;
		if (this.columns != null) {
			this.columns.sort(Comparator.comparing(TmplFieldConfig::getOrder));
		}
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public boolean isReversOrder() {
		return reversOrder;
	}
	public void setReversOrder(boolean reversOrder) {
		this.reversOrder = reversOrder;
	}
	public Set<Long> getRstructIds() {
		return rstructIds;
	}
	public void setRstructIds(Set<Long> rstructIds) {
		this.rstructIds = rstructIds;
	}
	public Map<String, List<TmplFieldConfig>> getRelationColumnMap() {
		return relationColumnMap;
	}
	public void setRelationColumnMap(
			Map<String, List<TmplFieldConfig>> relationColumnMap) {
		this.relationColumnMap = relationColumnMap;
	}

	/**
	 * Builds the sort only when none is cached and defaultOrderFieldId is not blank. The direction
	 * is DESC when reversOrder is true and ASC otherwise, so field "f1" with reversOrder false
	 * gives ("f1", ASC). The result stays cached in orderColumn, so later changes to the field id
	 * or reversOrder do not reach it. A blank id with nothing cached returns null.
	 */
	public MetaTitledSort getSortColumn() {
		if(orderColumn == null && StringHelper.isNotBlank(getDefaultOrderFieldId())) {
			SortDirection direction;
			if(this.reversOrder) {
				direction = SortDirection.DESC;
			} else {
				direction = SortDirection.ASC;
			}
			this.orderColumn = new MetaTitledSort(getDefaultOrderFieldId(), direction);
		}
		return orderColumn;
	}
	
	public TmplFieldConfig getPrimaryColumn() {
		return primaryColumn;
	}
	public void setPrimaryColumn(TmplFieldConfig primaryColumn) {
		this.primaryColumn = primaryColumn;
	}

	@Override
	public String getRecordCode() {
		if(id == null) return null;
		return String.valueOf(id);
	}

	public long getDefaul() {
		return defaul;
	}

	public void setDefaul(long defaul) {
		this.defaul = defaul;
	}
}

/*
 * Holds the column and criterion lists of a list-like template, generic in their types, along with
 * paging and default-sort settings, as a JPA mapped superclass under Cachable. Its only logic is
 * getSortColumn, which builds a MetaTitledSort from defaultOrderFieldId and defaultOrderDirection
 * on first call and caches it in orderColumn. Both settings therefore have to be in place before
 * that first call.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.hydrocarbon.bond.relation2.MetaTitledSort;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.MappedSuperclass;

/**
 * 列表模板基类: columns and criteria of a list-like template, its paging and default sort.
 */
@MappedSuperclass
public class BasicListTemplate<CT extends BasicListColumn, RT extends BasicListCriteria> extends Cachable {

    /**
     * The lists start empty rather than null; setColumns and setCriterias replace them outright
     * and may store null.
     */
    private List<CT> columns = new ArrayList<>();
    private List<RT> criterias = new ArrayList<>();
    private Integer defaultPageSize;
    private String defaultOrderFieldId;
    private String defaultOrderDirection;
    private Integer characteristicColumn;
    /**
     * No initializer: loadRstructIds and relationColumnMap are null until they are set.
     */
    private Set<Long> loadRstructIds;
    private Map<String, List<CT>> relationColumnMap;

    /**
     * Sort built from the default order field and direction; subclasses may build and cache it.
     */
    @JSONField(serialize = false, deserialize = false)
    protected MetaTitledSort orderColumn;

    /**
     * The sort of the template, built from the default order field and direction on first use.
     * Null when no default order field is set; a direction other than "ASC" sorts descending.
     */
    public MetaTitledSort getSortColumn() {
        // The sort is built only once: after orderColumn is set, later changes to the order field
        // or direction are ignored unless orderColumn is put back to null, which subclasses can do
        // since it is protected.
        if (orderColumn == null && defaultOrderFieldId != null) {
            // Direction matching ignores case: "asc" gives ASC, while null, an empty string or
            // "DESC" all give DESC.
            orderColumn = new MetaTitledSort(defaultOrderFieldId,
                    "ASC".equalsIgnoreCase(defaultOrderDirection) ? SortDirection.ASC
                            : SortDirection.DESC);
        }
        return orderColumn;
    }

    public List<CT> getColumns() {
        return columns;
    }

    public void setColumns(List<CT> columns) {
        this.columns = columns;
    }

    public List<RT> getCriterias() {
        return criterias;
    }

    public void setCriterias(List<RT> criterias) {
        this.criterias = criterias;
    }

    public Integer getDefaultPageSize() {
        return defaultPageSize;
    }

    public void setDefaultPageSize(Integer defaultPageSize) {
        this.defaultPageSize = defaultPageSize;
    }

    public String getDefaultOrderFieldId() {
        return defaultOrderFieldId;
    }

    public void setDefaultOrderFieldId(String defaultOrderFieldId) {
        this.defaultOrderFieldId = defaultOrderFieldId;
    }

    public String getDefaultOrderDirection() {
        return defaultOrderDirection;
    }

    public void setDefaultOrderDirection(String defaultOrderDirection) {
        this.defaultOrderDirection = defaultOrderDirection;
    }

    public Integer getCharacteristicColumn() {
        return characteristicColumn;
    }

    public void setCharacteristicColumn(Integer characteristicColumn) {
        this.characteristicColumn = characteristicColumn;
    }

    public Set<Long> getLoadRstructIds() {
        return loadRstructIds;
    }

    public void setLoadRstructIds(Set<Long> loadRstructIds) {
        this.loadRstructIds = loadRstructIds;
    }

    public Map<String, List<CT>> getRelationColumnMap() {
        return relationColumnMap;
    }

    public void setRelationColumnMap(Map<String, List<CT>> relationColumnMap) {
        this.relationColumnMap = relationColumnMap;
    }
}

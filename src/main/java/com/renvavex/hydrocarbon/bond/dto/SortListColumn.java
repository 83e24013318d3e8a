/*
 * Pairs a list column id with a sort direction, given either directly or as text.
 */
package com.renvavex.hydrocarbon.bond.dto;

import com.renvavex.carbon.enun.SortDirection;

public class SortListColumn implements Cloneable{

    private Long listColumnId;
    private SortDirection sortDirection;

    public SortListColumn(Long listColumnId,String sortDirectionStr) {
        this.listColumnId = listColumnId;
        // Only a case-insensitive "ASC" gives ascending: "asc" yields ASC, while null, "", "desc"
        // or any other text yields DESC.
        if(sortDirectionStr != null && "ASC".equalsIgnoreCase(sortDirectionStr)){
            this.sortDirection = SortDirection.ASC;
        } else {
            this.sortDirection = SortDirection.DESC;
        }
    }

    /**
     * Stores the direction as given, with no fallback, so null stays null.
     */
    public SortListColumn(Long listColumnId, SortDirection sortDirection) {
        this.listColumnId = listColumnId;
        this.sortDirection = sortDirection;
    }

    public Long getListColumnId() {
        return listColumnId;
    }

    public void setListColumnId(Long listColumnId) {
        this.listColumnId = listColumnId;
    }

    public SortDirection getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(SortDirection sortDirection) {
        this.sortDirection = sortDirection;
    }
}

/*
 * Holds one enumeration entry as a mutable, serializable bean with plain accessors and no logic.
 * The tree of entries lives only in parentId, which holds another entry's id. Because the ids are
 * boxed types, any of them can be null until set.
 */
package com.renvavex.ddl.vo;

import java.io.Serializable;

/**
 * An enumeration entry (a row of t_cc_casenum_item). Entries whose parent id is set are the
 * values of the entry with that id.
 */
public class DDCasenumItem implements Serializable {

    /**
     * Fixed, so Java serialization checks this value instead of one computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    /**
     * Holds the id of another DDCasenumItem, not a position or a name.
     */
    private Long parentId;
    private Integer usingState;
    private Long programCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Integer getUsingState() {
        return usingState;
    }

    public void setUsingState(Integer usingState) {
        this.usingState = usingState;
    }

    public Long getProgramCode() {
        return programCode;
    }

    public void setProgramCode(Long programCode) {
        this.programCode = programCode;
    }

}

/*
 * Orderable template entry holding a path, a type string and a main-code column id. All three are
 * plain fields with getters and setters.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.renvavex.hydrocarbon.tmpl.dto.OrderableTmplBase;

public class CQueryConfig extends OrderableTmplBase {
    private String path;

    private Long mainCodeColId;

    private String type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Deprecated along with its setter, but the value is still stored and returned as given.
     */
    @Deprecated
    public Long getMainCodeColId() {
        return mainCodeColId;
    }

    @Deprecated
    public void setMainCodeColId(Long mainCodeColId) {
        this.mainCodeColId = mainCodeColId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Groups a key, an alias and a map of named parameters.
 */
package com.renvavex.hydrocarbon.bond.entity.query;

import java.util.Map;

public final class ParamBundle {
    /**
     * The fields are public as well as having accessors, so they can be changed either way; the
     * private constructor is the only one.
     */
    public String key;
    public String alias;
    public Map<String, Object> params;

    private ParamBundle(String key, String alias, Map<String, Object> params) {
        this.key = key;
        this.alias = alias;
        // The map is stored as given, so later changes by the caller show through getParams.
        this.params = params;
    }

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getAlias() {
        return alias;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }


    public final Map<String, Object> getParams() {
        return params;
    }

    public final void setParams(Map<String, Object> params) {
        this.params = params;
    }
}

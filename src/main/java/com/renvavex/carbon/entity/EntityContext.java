/*
 * Extends BaseContext with the structure title and read options used in entity work. It keeps a
 * map of FuncActionEntityParam by key beside the base class's ProRecord map, so an action
 * parameter can be given as an entity instead of a record.
 */
package com.renvavex.carbon.entity;

import com.renvavex.carbon.common.BaseContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The context of work on the entities of one structure (named by its title): how deep related
 * entities are read, whether all fields are shown, and parameters for function actions.
 */
public class EntityContext extends BaseContext {

    private String strucTitle;

    /**
     * False unless set.
     */
    private boolean showAllField;

    /**
     * How many levels of related entities are read; 2 unless set.
     */
    private int readDepth = 2;

    /**
     * Created with the object so puts never meet a null map; a repeated key replaces the earlier
     * entry.
     */
    private Map<String, FuncActionEntityParam> funcActionEntityParamMap = new HashMap<>();

    public EntityContext() {
    }

    public EntityContext(String strucTitle) {
        this.strucTitle = strucTitle;
    }

    public String getStrucTitle() {
        return strucTitle;
    }

    public void setStrucTitle(String strucTitle) {
        this.strucTitle = strucTitle;
    }

    public boolean isShowAllField() {
        return showAllField;
    }

    public void setShowAllField(boolean showAllField) {
        this.showAllField = showAllField;
    }

    public int getReadDepth() {
        return readDepth;
    }

    /**
     * No range check: any int is stored, zero and negative values included.
     */
    public void setReadDepth(int readDepth) {
        this.readDepth = readDepth;
    }

    public Map<String, FuncActionEntityParam> getFuncActionEntityParamMap() {
        return funcActionEntityParamMap;
    }

    /**
     * Gives the action under the key an entity as its parameter; it is turned into a record when
     * the context is used.
     */
    public void putFuncActionEntityParam(String key, FuncActionEntityParam param) {
        this.funcActionEntityParamMap.put(key, param);
    }
}

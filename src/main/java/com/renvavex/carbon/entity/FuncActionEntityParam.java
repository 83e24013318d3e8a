/*
 * Holds a structure title together with an entity; both are set once in the constructor and are
 * read back through the two getters.
 */
package com.renvavex.carbon.entity;

/**
 * The parameter of a function action given as an entity of a structure.
 */
public class FuncActionEntityParam {

    private final String strucTitle;

    private final Entity paramEntity;

    public FuncActionEntityParam(String strucTitle, Entity paramEntity) {
        this.strucTitle = strucTitle;
        this.paramEntity = paramEntity;
    }

    public String getStrucTitle() {
        return strucTitle;
    }

    public Entity getParamEntity() {
        return paramEntity;
    }
}

/*
 * Wraps the single record code in a one-element list for RemoveDTO and adds the structure title;
 * the base constructor stamps the removal time.
 */
package com.renvavex.carbon.entity;

import com.renvavex.carbon.common.RemoveDTO;

import java.util.Collections;

/**
 * Removal of one entity of a structure.
 */
public class EntityRemoveDTO extends RemoveDTO {

    private final String strucTitle;

    public EntityRemoveDTO(String strucTitle, String userCode, String recordCode, String reason) {
        super(userCode, Collections.singletonList(recordCode), reason);
        this.strucTitle = strucTitle;
    }

    public String getStrucTitle() {
        return strucTitle;
    }
}

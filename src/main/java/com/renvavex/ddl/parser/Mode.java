/*
 * Tags a parsed schema with the kind of DDL change it came from: a table creation, added columns
 * or changed columns, each carrying a lowercase name and a description.
 */
package com.renvavex.ddl.parser;

import com.renvavex.ddl.util.ServiceComponent;

@ServiceComponent
public enum Mode {

    CREATE("create", "crate table"),

    ADDCOLUMN("addcolumn", "add column"),

    CHANGCOLUMN("changcolumn", "chang column");


    private String name;
    private String description;

    private static Mode[] copyValues() {
        return values().clone();
    }

    /**
     * Looks up by constant identifier such as CREATE, not by the lowercase name field.
     */
    private static Mode fromName(String name){
        return Enum.valueOf(Mode.class, name);
    }

    Mode(String name, String description) {
        this.name = name;
        this.description = description;
    }

    private String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

}

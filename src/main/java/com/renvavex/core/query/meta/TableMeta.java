/*
 * Describes a table by its name, alias and comment, together with the list of its column
 * descriptions.
 */
package com.renvavex.core.query.meta;

import java.util.List;

public interface TableMeta {


    List<ColumnMeta> getColumns();

    String getName();

    /**
     * sql select 字句后的别名
     */
    String getAlias();

    String getComment();

}

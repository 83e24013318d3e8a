/*
 * Abstract table metadata node that holds a code, an alias, a label and a growing list of column
 * metadata. Subclasses register columns through addColumn or bindParameter, and getColumns hands
 * back that same live list.
 */
package com.renvavex.core.query.criteria2;

import com.renvavex.core.d.sql.SqlTemplate;
import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.query.meta.TableMeta;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNode implements TableMeta {
    private String code;
    private String alias;
    private String column;
    protected String label;
    protected List<ColumnMeta> children;

    protected BaseNode(String code, String alias, String label) {
        this.label = null;
        this.children = new ArrayList<ColumnMeta>();
        this.code = code;
        this.alias = alias;
        this.column = label;
    }

    /**
     * Returns the value passed as the constructor's label argument.
     */
    public final String getLabel() {
        return this.column;
    }

    @Override
    public final String getComment() {
        return this.code;
    }

    @Override
    public List<ColumnMeta> getColumns() {
        return this.children;
    }

    protected final ColumnMeta addColumn(ColumnMeta metaChild) {
        this.children.add(metaChild);
        return metaChild;
    }

    /**
     * Adds the value as a column of this node and gives the placeholder it is bound under.
     */
    protected final SqlTemplate bindParameter(ColumnMeta param) {
        // The column is added right away, but the method reference reads its alias only when the
        // template is evaluated, so the template yields whatever alias the column has at that
        // moment.
        return addColumn(param)::getAlias;
    }

    @Override
    public String getAlias() {
        return this.alias;
    }
}

/*
 * Derives column names and a label for the FieldInfo it is built around, and also holds a settable
 * alias and suffix. The primary-key and edit-time columns join the owner's name, an underscore and
 * the item code's suffix, while the code column and the label build on the owner's code.
 */
package com.renvavex.core.field.meta;

import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.metadata.MetaItemCode;

public final class ColumnNameBuilder {
    public String alias;
    public String suffix;
    public FieldInfo owner;

    public final String getAlias() {
        return this.alias;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Every derived getter dereferences owner, so a null owner makes each of them throw a
     * NullPointerException.
     */
    private ColumnNameBuilder(FieldInfo fieldInfo) {
        this.owner = fieldInfo;
    }

    public final String getSuffix() {
        return this.suffix;
    }

    public final void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public final String getPrimaryKeyColumn() {
        // For example, an owner named "price" gives "price_" followed by the PRIMARY_KEY suffix.
        return this.owner.getName() + "_" + MetaItemCode.PRIMARY_KEY.getSuffix();
    }

    public final String getEditTimeColumn() {
        return this.owner.getName() + "_" + MetaItemCode.EDIT_TIME.getSuffix();
    }

    public final String getCodeColumn() {
        return this.owner.getCode() + ColumnNames.uniqueCodeTag;
    }

    public final String getEditTimeLabel() {
        // The owner's code is followed by a fixed text, with no separator between them.
        return this.owner.getCode() + "编辑时间";
    }
}

/*
 * Blank field expression that resolves its alias on construction like any ModelField but always
 * evaluates to null.
 */
package com.renvavex.function;

import com.renvavex.core.source.RelationalRecordGroup;

/**
 *         空白字段
 */
public final class NullExpression extends ModelField {

    private NullExpression(String alias, RelationalRecordGroup resolver) {
        super(alias, resolver);
    }

    @Override
    public final Object evaluate() {
        return null;
    }
}

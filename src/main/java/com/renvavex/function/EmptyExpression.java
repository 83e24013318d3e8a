/*
 * Field expression whose evaluate always returns null, although construction still resolves the
 * alias through ModelField.
 */
package com.renvavex.function;

import com.renvavex.core.source.RelationalRecordGroup;

/**
 *         空表达式，计算结果恒为 null
 */
public final class EmptyExpression extends ModelField {

    private EmptyExpression(String alias, RelationalRecordGroup resolver) {
        super(alias, resolver);
    }

    @Override
    public final Object evaluate() {
        return null;
    }
}

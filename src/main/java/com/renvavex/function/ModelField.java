/*
 * Base for field expressions; the constructor looks up the record group for the alias and keeps
 * its model code alongside the resolver.
 */
package com.renvavex.function;

import com.renvavex.core.source.RelationalRecordGroup;

/**
 *         字段
 */
public abstract class ModelField implements Evaluable {

    private RelationalRecordGroup resolver;
    private String modelCode;

    public ModelField(String alias, RelationalRecordGroup resolver) {
        this.resolver = resolver;
        // Both the resolver and the record group it returns for the alias must be non-null,
        // because each is dereferenced here.
        this.modelCode = resolver.getRecordGroup(alias).getModelCode();
    }

    public abstract Object evaluate();

    /**
     * Leaves resolver and modelCode null.
     */
    public ModelField() {}

}

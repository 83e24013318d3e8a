package com.renvavex.core.query.relation;

import com.renvavex.core.dao.model.ConditionSource;

/**
 * 关系sql构建器
 */
public interface SqlFragment extends ConditionSource {
    /**
     * Gets the alias.
     *
     * @return the alias
     */
    String getAlias();

    /**
     * Gets the sql builder.
     *
     * @return the sql builder
     */
    StringBuilder getSqlBuilder();

    /**
     * Fragments without a separate filter keep this default of null.
     */
    default StringBuilder getFilter() {
        return null;
    }
}

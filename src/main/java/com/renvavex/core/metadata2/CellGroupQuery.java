/*
 * Serves cell and group filter definitions for one program code through BaseQuery's metadata
 * query, with each getter choosing a FilterType constant. Every call queries the database again,
 * and nothing is cached.
 */
package com.renvavex.core.metadata2;

import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.schema.FilterSchema;
import com.renvavex.core.meta.type.FilterType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CellGroupQuery extends BaseQuery implements FilterSchema {
    private static Logger logger = LoggerFactory.getLogger(CellGroupQuery.class);

    private CellGroupQuery(Long programCode) {
        // This private path always uses the default executor from DbConnections.
        super(programCode);
    }

    public CellGroupQuery(Long programCode, SqlExecutor database) {
        super(programCode, database);
    }

    /**
     * 导出细条件定义
     */
    @Override
    public final List<String> getCells() {
        return queryByGroupType(FilterType.CELL);
    }

    /**
     * 导出组条件定义
     */
    @Override
    public final List<String> getGroups() {
        return queryByGroupType(FilterType.GROUP);
    }
}

package com.renvavex.core.dao.model;

import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.core.query.meta.ColumnMeta;

import java.util.Collection;

/**
 * sql 和 对应的参数对象
 */
public interface ConditionSource {

    /**
     * sql text for the given database type
     * 数据查询对应的目标表,如AIOC01,或对应的关系 AIOC01_OAIPC01
     * @return
     */
    public String getSql(DatabaseType type);


    /**
     * 查询参数对象
     * @return
     */
    public Collection<ColumnMeta> getValues();

}

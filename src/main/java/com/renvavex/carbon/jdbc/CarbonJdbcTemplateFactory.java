/*
 * Holds two NamedParameterJdbcTemplate instances, one for writes on the given data source and one
 * for reads, and exposes each template and its underlying data source.
 */
package com.renvavex.carbon.jdbc;

import com.renvavex.carbon.util.SpringContextUtil;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class CarbonJdbcTemplateFactory {

    private NamedParameterJdbcTemplate readWriteJdbcTemplate;
    private NamedParameterJdbcTemplate readJdbcTemplate;

    public CarbonJdbcTemplateFactory(DataSource dataSource) {
        readWriteJdbcTemplate  = new NamedParameterJdbcTemplate(dataSource);
        DataSource readOnlyDataSource = (DataSource)SpringContextUtil.getBean("carbonReadOnlySQLDataSource");
        // Reads go to the Spring bean "carbonReadOnlySQLDataSource" when the lookup returns one.
        // Otherwise both templates wrap the same data source, and getReadDataSource and
        // getReadWriteDataSource return the same object.
        if(readOnlyDataSource == null)
            this.readJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
        else
            this.readJdbcTemplate = new NamedParameterJdbcTemplate(readOnlyDataSource);
    }

    public NamedParameterJdbcTemplate getReadWriteJdbcTemplate() {
        return readWriteJdbcTemplate;
    }

    public NamedParameterJdbcTemplate getReadJdbcTemplate() {
        return readJdbcTemplate;
    }

    public DataSource getReadWriteDataSource(){
        return getReadWriteJdbcTemplate().getJdbcTemplate().getDataSource();
    }

    public DataSource getReadDataSource(){
        return getReadJdbcTemplate().getJdbcTemplate().getDataSource();
    }
}

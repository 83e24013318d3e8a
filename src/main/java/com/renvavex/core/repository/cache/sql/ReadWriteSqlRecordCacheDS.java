/*
 * Binds the SQL record cache to the constraint1Name tables and to the factory's read-write
 * JdbcTemplate. It shares its tables with ReadSqlRecordCacheDS and differs from it only in the
 * template.
 */
package com.renvavex.core.repository.cache.sql;

import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.core.q.relation.RelationBuilderImpl;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("ReadWriteSqlRecordCacheDS")
@Transactional
public class ReadWriteSqlRecordCacheDS extends AbstractSqlRecordCache {

	/**
	 * Injected by bean name; getJdbcTemplate asks it for the read-write template on every call.
	 */
	@Resource(name = "carbonJdbcTemplateFactory")
	CarbonJdbcTemplateFactory carbonJdbcTmplateFactory;

	@Override
	public String getTableName(String modelCode) {

		return RelationBuilderImpl.constraint1Name(modelCode);
	}

	@Override
	public NamedParameterJdbcTemplate getJdbcTemplate() {

		return carbonJdbcTmplateFactory.getReadWriteJdbcTemplate();
	}

}

/*
 * Binds the SQL record cache to the tables that RelationBuilderImpl.constraint1Name names for each
 * model code, and to the factory's read JdbcTemplate, so every save, query and remove on this bean
 * goes through that template.
 */
package com.renvavex.core.repository.cache.sql;

import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.core.q.relation.RelationBuilderImpl;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("ReadSqlRecordCacheDS")
@Transactional
public class ReadSqlRecordCacheDS extends AbstractSqlRecordCache {

	/**
	 * Injected by bean name and read on every getJdbcTemplate call.
	 */
	@Resource(name = "carbonJdbcTemplateFactory")
	CarbonJdbcTemplateFactory carbonJdbcTmplateFactory;

	@Override
	public String getTableName(String modelCode) {

		return RelationBuilderImpl.constraint1Name(modelCode);
	}

	@Override
	public NamedParameterJdbcTemplate getJdbcTemplate() {

		return carbonJdbcTmplateFactory.getReadJdbcTemplate();
	}

}

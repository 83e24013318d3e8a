/*
 * Binds the SQL record cache to the tables that RelationBuilderImpl.constraint2Name names and to
 * the factory's read JdbcTemplate; it differs from ReadSqlRecordCacheDS only in that table name.
 */
package com.renvavex.core.repository.cache.sql;

import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.core.q.relation.RelationBuilderImpl;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("ReadSqlRelationCorrelationCacheDS")
@Transactional
public class ReadSqlRelationCorrelationCacheDS extends AbstractSqlRecordCache {

	/**
	 * Injected by bean name; getJdbcTemplate asks it for the read template on every call.
	 */
	@Resource(name = "carbonJdbcTemplateFactory")
	CarbonJdbcTemplateFactory carbonJdbcTmplateFactory;

	@Override
	public String getTableName(String modelCode) {

		return RelationBuilderImpl.constraint2Name(modelCode);
	}

	@Override
	public NamedParameterJdbcTemplate getJdbcTemplate() {

		return carbonJdbcTmplateFactory.getReadJdbcTemplate();
	}

}

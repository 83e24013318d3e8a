/*
 * Chooses dialect-specific SQL for the database behind a data source: upsert templates and
 * statements, paging clauses, locking selects and counts, recursive CTE keywords and row
 * fingerprints. Each routing method resolves the database type through resolveDbType, which caches
 * it per program code, and then switches on it. Any type that is not listed falls back to the
 * MySqlDialect instance in postgresTemplate. Templates and cache are static and shared, and the
 * public NamedParameterJdbcTemplate overloads apply the same routing to its DataSource.
 */
package com.renvavex.core.d.sql;

import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.carboncore.jdbc.ConnectionSqlExecutor;
import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.metadata.MetadataFacade;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Identifies database product type and routes SQL generation to the appropriate dialect template.
 */
public class SqlDialectRouter {

	/**
	 * This is the MySqlDialect default; every switch below starts from its SQL before looking at
	 * the resolved type.
	 */
	private static MySqlDialect postgresTemplate = new MySqlDialect();
	private static PostgresUpsertTemplate upsertTemplate = new PostgresUpsertTemplate();
	/**
	 * Serves the SQLite cases.
	 */
	private static PostgresSqlTemplates sqliteTemplate = new PostgresSqlTemplates();
	private static SqlServerDialect sqlServerTemplate = new SqlServerDialect();

	private static final Logger logger = LoggerFactory.getLogger(SqlDialectRouter.class);
	/**
	 * Maps program code to the detected type; resolveDbType fills it lazily and evictDbType clears
	 * a single entry.
	 */
	private static Map<Long, DatabaseType> dbTypeCache = new HashMap<>();

	private static String getUpsertSql(DataSource dataSource) {

		// Starting from the default means any type other than PostgreSQL, SQLite and SQL Server
		// gets the MySqlDialect statement.
		String sql = postgresTemplate.getSql();

		DatabaseType dbType = resolveDbType(dataSource);

		switch (dbType) {

		case POSTGRESQL:
			sql = upsertTemplate.getSql();
			break;

		case SQLITE:
			sql = sqliteTemplate.getSql();
			break;

		case SQLSERVER:
			sql = sqlServerTemplate.getSql();

			break;

		default:
			break;
		}

		return sql;

	}

	public static String getUpsertSql(NamedParameterJdbcTemplate jdbcTemplate) {
		return getUpsertSql(jdbcTemplate.getJdbcTemplate().getDataSource());
	}

	public static DatabaseType resolveDbType(NamedParameterJdbcTemplate jdbcTemplate) {
		return resolveDbType(jdbcTemplate.getJdbcTemplate().getDataSource());
	}

	/**
	 * After removal, the next resolveDbType call for that program opens a connection and detects
	 * the type again.
	 */
	public static void evictDbType(Long programCode) {
		dbTypeCache.remove(programCode);
	}

	private static DatabaseType resolveDbType(DataSource dataSource) {

		// The cache key is the current program code from MetadataFacade, not the data source, so
		// every data source used under one program shares one detected type.
		Long programCode = MetadataFacade.getProgramCode();
		if (dbTypeCache.containsKey(programCode)) {
			return dbTypeCache.get(programCode);
		}

		// A connection is opened only when the cache has no entry, and it is closed in finally
		// whatever the outcome.
		Connection connection = null;
		try {
			connection = dataSource.getConnection();
			DatabaseType dbType = ConnectionSqlExecutor.detectDatabaseType(connection);

			if (logger.isDebugEnabled()) {
				logger.debug("The program is {},The dbType is {}", MetadataFacade.getProgramCode(), dbType.getName());
			}

			dbTypeCache.put(programCode, dbType);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return dbTypeCache.get(programCode);

	}

	private static String getAlternateSql(DataSource dataSource) {

		// Only SQL Server has its own paging suffix; every other type uses the default dialect's
		// suffix.
		String sql = postgresTemplate.getPagingSuffix();

		DatabaseType dbType = resolveDbType(dataSource);
		switch (dbType) {
		case SQLSERVER:
			sql = sqlServerTemplate.getPagingSuffix();
			break;
		default:
			break;
		}

		return sql;

	}

	public static String getAlternateSql(NamedParameterJdbcTemplate jdbcTemplate) {

		DataSource dataSource = jdbcTemplate.getJdbcTemplate().getDataSource();
		String sql = postgresTemplate.getPagingSuffix();

		DatabaseType dbType = resolveDbType(dataSource);
		switch (dbType) {
		case SQLSERVER:
			sql = sqlServerTemplate.getPagingSuffix();
			break;
		default:
			break;
		}

		return sql;

	}

	public static String getRecursiveKeyword(final DatabaseType dbType) {

		// SQL Server does not accept the RECURSIVE keyword, so its recursive common table
		// expressions begin with plain WITH.
		String keyword = " WITH RECURSIVE ";
		switch (dbType) {
		case SQLSERVER:
			keyword = " WITH ";
			break;

		default:
			break;
		}

		return keyword;

	}

	public static String getSelectForUpdateSql(NamedParameterJdbcTemplate jdbcTemplate, String modelCode,
			String recordCode) {

		DataSource dataSource = jdbcTemplate.getJdbcTemplate().getDataSource();
		// SQL Server uses its own locking form, SQLite gets selectRecordQuery, which takes no
		// lock, and every other type uses the default dialect's selectForUpdate.
		String sql = postgresTemplate.selectForUpdate(modelCode);

		DatabaseType dbType = resolveDbType(dataSource);
		switch (dbType) {

		case SQLSERVER:
			sql = sqlServerTemplate.selectForUpdate(modelCode);
			break;

		case SQLITE:
			sql = sqliteTemplate.selectRecordQuery(modelCode);
			break;

		default:
			break;
		}

		return sql;

	}

	/**
	 * Same routing as getSelectForUpdateSql, taking the DataSource directly.
	 */
	private static String getSelectRecordSql(DataSource dataSource, String modelCode, String recordCode) {
		String sql = postgresTemplate.selectForUpdate(modelCode);

		DatabaseType dbType = resolveDbType(dataSource);
		switch (dbType) {

		case SQLSERVER:
			sql = sqlServerTemplate.selectForUpdate(modelCode);
			break;

		case SQLITE:
			sql = sqliteTemplate.selectRecordQuery(modelCode);
			break;

		default:
			break;
		}

		return sql;

	}


	
	public static String getCountForUpdateSql(NamedParameterJdbcTemplate jdbcTemplate, String modelCode) {
		
		DataSource dataSource = jdbcTemplate.getJdbcTemplate().getDataSource();
		
		// SQL Server counts under a table lock, SQLite with a plain count, and every other type
		// with the default dialect's countForUpdate.
		String sql = postgresTemplate.countForUpdate(modelCode);

		DatabaseType dbType = resolveDbType(dataSource);
		switch (dbType) {
		case SQLSERVER:
			sql = sqlServerTemplate.countWithTableLock(modelCode);
			break;
		
		case SQLITE:
			sql = sqliteTemplate.countQuery(modelCode);
			break;
		

		default:
			break;
		}
	
		return sql;
		
	}

	private static String getCountSql(DataSource dataSource, String modelCode) {
		String sql = postgresTemplate.countForUpdate(modelCode);

		DatabaseType dbType = resolveDbType(dataSource);
		switch (dbType) {
		case SQLSERVER:
			sql = sqlServerTemplate.countWithTableLock(modelCode);
			break;
		
			
		case SQLITE:
			sql = sqliteTemplate.countQuery(modelCode);
			break;

		default:
			break;
		}

		return sql;

	}




	/**
	 * With offset 20 and limit 10, SQL Server gets offset 20 rows fetch next 10 rows only and any
	 * other type gets limit 10 offset 20. SQL Server accepts OFFSET only after an ORDER BY, so in
	 * that case builder must already contain one.
	 */
	public static void appendPagination(StringBuilder builder, Integer offset, Integer limit, DatabaseType dbType) {
		switch (dbType) {
		case SQLSERVER:
			SqlBuilder.appendToken(builder, "offset");
			SqlBuilder.appendNumber(builder, offset);
			SqlBuilder.appendToken(builder, "rows fetch next");
			SqlBuilder.appendNumber(builder, limit);
			SqlBuilder.appendToken(builder, "rows only");
			break;

		default:
			SqlBuilder.appendToken(builder, "limit");
			SqlBuilder.appendNumber(builder, limit);
			SqlBuilder.appendToken(builder, "offset");
			SqlBuilder.appendNumber(builder, offset);
			break;
		}
	}

	private static AbstractConditionBuilder createUpsertStatement(DataSource dataSource, final String recordCode,
			RootRecord rootRecord) {
		// The MySQL statement is the default for unmatched types; SQL Server gets RemoveRecordSql
		// built from the same arguments.
		AbstractConditionBuilder statement = new MysqlUpsertStatement(recordCode, rootRecord);

		DatabaseType dbType = resolveDbType(dataSource);
		switch (dbType) {

		case POSTGRESQL:
			statement = new PostgresUpsertStatement(recordCode, rootRecord);
			break;

		case SQLSERVER:
			statement = new RemoveRecordSql(recordCode, rootRecord);
			break;

		case SQLITE:
			statement = new UpsertStatement(recordCode, rootRecord);
			break;

		default:
			break;
		}

		return statement;

	}

	public static AbstractConditionBuilder createUpsertStatement(NamedParameterJdbcTemplate jdbcTemplate,
			final String recordCode, RootRecord rootRecord) {
		DataSource dataSource = jdbcTemplate.getJdbcTemplate().getDataSource();

		AbstractConditionBuilder statement = new MysqlUpsertStatement(recordCode, rootRecord);

		DatabaseType dbType = resolveDbType(dataSource);
		switch (dbType) {

		case POSTGRESQL:
			statement = new PostgresUpsertStatement(recordCode, rootRecord);
			break;

		case SQLSERVER:
			statement = new RemoveRecordSql(recordCode, rootRecord);
			break;

		case SQLITE:
			statement = new UpsertStatement(recordCode, rootRecord);
			break;

		default:
			break;
		}

		return statement;

	}

	public static StringBuilder buildConcatExpression(final Long programCode, final String itemCode,
			final List<String> itemCodes) {

		DatabaseType dbType = getDbTypeForProgram(programCode);
		return buildConcatExpression(dbType, itemCode, itemCodes);

	}

	private static DatabaseType getDbTypeForProgram(final Long programCode) {

		// The type comes from the Spring-managed read-write template and is cached under
		// MetadataFacade's current program code; the programCode argument is used only in the
		// debug message.
		CarbonJdbcTemplateFactory jdbcTemplateFactory = SpringContextUtil.getBean(CarbonJdbcTemplateFactory.class);
		NamedParameterJdbcTemplate jdbcTemplate = jdbcTemplateFactory.getReadWriteJdbcTemplate();
		DatabaseType dbType = resolveDbType(jdbcTemplate);

		if (logger.isDebugEnabled()) {
			logger.debug("The dbtype of program {} is {}", programCode, dbType.getName());
		}

		return dbType;

	}

	private static StringBuilder buildConcatExpression(DatabaseType dbType, final String itemCode,
			List<String> itemCodes) {
		StringBuilder builder;

		// PostgreSQL uses PostgresUpsertTemplate's md5 expression, SQLite the unhashed coalesce
		// concatenation from PostgresSqlTemplates, and SQL Server and every other type the
		// buildMd5Expression of their own dialect class.
		switch (dbType) {

		case POSTGRESQL:
			builder = PostgresUpsertTemplate.buildMd5Expression(itemCodes);
			break;

		case SQLSERVER:
			builder = SqlServerDialect.buildMd5Expression(itemCodes);
			break;

		case SQLITE:
			builder = PostgresSqlTemplates.buildCoalesceConcat(itemCodes);
			break;

		default:
			builder = MySqlDialect.buildMd5Expression(itemCodes);

			break;
		}

		return builder;
	}

	/**
	 * Returns false only for SQLite; every other value, null included, returns true.
	 */
	public static boolean supportsUpsert(DatabaseType dbType) {
		if (DatabaseType.SQLITE == dbType)
			return false;
		return true;
	}
}

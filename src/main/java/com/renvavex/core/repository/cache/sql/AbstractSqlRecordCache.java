/*
 * Stores and fetches serialized records in SQL tables, keyed by a model code and a record code,
 * through Spring's NamedParameterJdbcTemplate. Subclasses choose the table for a model code and
 * supply the template. Each operation builds a query object for that table, asks SqlDialectRouter
 * for the template's database type so the query can render its SQL, and binds the query's values
 * as a named-parameter map. Writes join a transaction or start one, while reads join one only if
 * it already exists. Rejected input returns null or false before any SQL runs.
 */
package com.renvavex.core.repository.cache.sql;

import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.core.d.sql.SqlDialectRouter;
import com.renvavex.core.dao.EntryStore;
import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.query.DeleteQuery;
import com.renvavex.core.query.SelectInQuery;
import com.renvavex.core.query.builder.CriterionMapUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractSqlRecordCache implements EntryStore {

	private static Logger logger = LoggerFactory.getLogger(AbstractSqlRecordCache.class);

	/**
	 * Each operation calls this once with its model code; save passes the record's name instead.
	 */
	public abstract String getTableName(String modelCode);

	/**
	 * This is called several times per operation rather than cached here, and unUsable reports
	 * true when it returns null.
	 */
	public abstract NamedParameterJdbcTemplate getJdbcTemplate();


	@Override
	@Transactional(propagation = Propagation.REQUIRED)
	public boolean save(final RootRecord recordCache) {

		if (recordCache == null) {
			return false;
		}
		// The table is derived from recordCache.getName(). The SQL text is taken from getSql for
		// the resolved dialect, not fixed here.
		AbstractConditionBuilder builder = SqlDialectRouter.createUpsertStatement(getJdbcTemplate(),
				getTableName(recordCache.getName()), recordCache);
		// This returns true only when the upsert reports at least one affected row, so a zero
		// count from the driver counts as failure.
		int rowCount = getJdbcTemplate().update(builder.getSql(SqlDialectRouter.resolveDbType(getJdbcTemplate())),
				CriterionMapUtil.toMap(builder.getValues()));
		if (rowCount > 0) {
			return true;
		}
		return false;

	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS)
	public RootRecord query(final String modelCode, final String recordCode) {

		// A null model code, or a record code that UidManager.isBad rejects, returns null, the
		// same result as a missing row.
		if (modelCode == null || UidManager.isBad(recordCode)) {
			return null;
		}
		SelectInQuery query = new SelectInQuery(this.getTableName(modelCode), modelCode, recordCode);
		String sql = query.getSql(SqlDialectRouter.resolveDbType(getJdbcTemplate()));
		return getJdbcTemplate().query(sql, CriterionMapUtil.toMap(query.getValues()),
				new ResultSetExtractor<RootRecord>() {

					@SuppressWarnings("unused")
					private RootRecord extractRecord(ResultSet rs) throws SQLException, DataAccessException {

						if (rs.next()) {
							return new RootRecord(modelCode, rs.getString(1), rs.getBytes(3));
						} else {
							return null;
						}
					}

					@Override
					public final RootRecord extractData(ResultSet rs) throws SQLException, DataAccessException {

						// Only the first row is read: column 1 becomes the record code and column
						// 3 the stored bytes, and column 2 is not used. An empty result gives
						// null.
						if (rs.next()) {
							return new RootRecord(modelCode, rs.getString(1), rs.getBytes(3));
						} else {
							return null;
						}
					}
				});
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS)
	public Collection<RootRecord> query(final String modelCode, final Collection<String> recordCodes) {

		// Null or empty input returns null rather than an empty collection, so callers must check
		// for null.
		if (modelCode == null || recordCodes == null || recordCodes.isEmpty()) {
			return null;
		}
		SelectInQuery query = new SelectInQuery(this.getTableName(modelCode), modelCode, recordCodes);
		String sql = query.getSql(SqlDialectRouter.resolveDbType(getJdbcTemplate()));
		return getJdbcTemplate().query(sql, CriterionMapUtil.toMap(query.getValues()),
				new ResultSetExtractor<Collection<RootRecord>>() {

					@SuppressWarnings("unused")
					private Collection<RootRecord> extractRecords(ResultSet rs) throws SQLException,
																				DataAccessException {

						Collection<RootRecord> recordCaches = new ArrayList<RootRecord>();
						while (rs.next()) {
							recordCaches.add(new RootRecord(modelCode, rs.getString(1), rs.getBytes(3)));
						}
						return recordCaches;
					}

					@Override
					public final Collection<RootRecord> extractData(ResultSet rs) throws SQLException,
																				DataAccessException {

						Collection<RootRecord> recordCaches = new ArrayList<RootRecord>();
						// Each row becomes one record, in result order. No matching rows gives an
						// empty list.
						while (rs.next()) {
							recordCaches.add(new RootRecord(modelCode, rs.getString(1), rs.getBytes(3)));
						}
						return recordCaches;
					}
				});
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED)
	public boolean remove(final String modelCode, final String recordCode) {

		if (modelCode == null || UidManager.isBad(recordCode)) {
			return false;
		}
		DeleteQuery delete = new DeleteQuery(this.getTableName(modelCode), modelCode, recordCode);
		DatabaseType databaseType = SqlDialectRouter.resolveDbType(getJdbcTemplate());
		int rowCount = getJdbcTemplate().update(delete.getSql(databaseType), CriterionMapUtil.toMap(delete.getValues()));
		if (rowCount > 0) {
			return true;
		}
		return false;

	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED)
	public boolean remove(String modelCode, Collection<String> recordCodes) {

		// Unlike the collection query, an empty code collection is not rejected here; it is passed
		// on to DeleteQuery.
		if (modelCode == null || recordCodes == null) {
			return false;
		}
		DeleteQuery delete = new DeleteQuery(this.getTableName(modelCode), modelCode, recordCodes);
		DatabaseType databaseType = SqlDialectRouter.resolveDbType(getJdbcTemplate());
		int rowCount = getJdbcTemplate().update(delete.getSql(databaseType), CriterionMapUtil.toMap(delete.getValues()));
		// This is true when any row was deleted: three codes of which only one exists still
		// returns true.
		if (rowCount > 0) {
			return true;
		}
		return false;

	}

	@Override
	public boolean unUsable() {

		// Only a null template counts as unusable; whether the database can be reached is not
		// checked.
		if (getJdbcTemplate() == null) {
			return true;
		}
		return false;
	}



}

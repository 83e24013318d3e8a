/*
 * Runs SQL against a relational store through a NamedParameterJdbcTemplate that subclasses supply,
 * and uses a ConfigStore to fetch binary bodies. The existence checks take a table name and key
 * column from MetadataFacade and put them into a ${...} template with GeneralSqlMatcher. They then
 * bind the record code or codes as :recordcode, converted to Long when the model's key data type
 * is LONG. Builder-driven methods ask each ConditionSource for SQL in the dialect from getDBType
 * and bind its values through CriterionMapUtil.toMap. Read methods use SUPPORTS propagation, so
 * they join a caller's transaction but do not open one.
 */
package com.renvavex.core.relation2;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.util.GeneralSqlMatcher;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.core.dao.ConfigStore;
import com.renvavex.core.dao.SqlRunner;
import com.renvavex.core.dao.model.ConditionSource;
import com.renvavex.core.exception.CoreDetailedException;
import com.renvavex.core.dao.history.BinaryData;
import com.renvavex.core.dao.history.BytesRecord;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.d.sql.SqlDialectRouter;
import com.renvavex.core.query.builder.CriterionMapUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public abstract class RecordSqlDao implements SqlRunner {

	private static final Logger log = LoggerFactory.getLogger(RecordSqlDao.class);

	protected abstract ConfigStore relationService();

	protected abstract NamedParameterJdbcTemplate jdbcTemplate();

	/**
	 * GeneralSqlMatcher replaces ${tableName} and ${keyCol} as text before execution, while
	 * :recordcode stays a named parameter; for the IN form a collection is bound, and
	 * NamedParameterJdbcTemplate expands it into one placeholder per element.
	 */
	private static String selectByKeysSql = " select ${keyCol} from ${tableName} where ${keyCol} in (:recordcode) ";
	private static String selectSingleKeySql = " select ${keyCol} from ${tableName} where ${keyCol}  = :recordcode ";


	@Override
	public boolean runningBuilderSqls(List<ConditionSource> sqlist) {
		DatabaseType dbType = getDBType();

		// Statements run in list order within the current transaction; a failing update throws
		// before the return, so true only means every statement ran.
		sqlist.forEach(e -> {
			jdbcTemplate().update(e.getSql(dbType), CriterionMapUtil.toMap(e.getValues()));
		});

		return true;
	}

	@Transactional(propagation = Propagation.SUPPORTS)
	@Override
	public boolean exist(String itemModelCode, String recordCode) {
		// A null record code is reported as absent, but a null model code throws, because the
		// model is needed to resolve the table and key column.
		if (recordCode == null) {
			return false;
		}
		if (itemModelCode == null) {
			throw new CoreDetailedException();
		}

		Map<String, String> sqls = new HashMap<>();

		MetadataFacade facade = MetadataFacade.newFacade();

		sqls.put("tableName", facade.getFirstValue(itemModelCode));

		sqls.put("keyCol", facade.getItemPkName(itemModelCode));

		String sql = GeneralSqlMatcher.match(selectSingleKeySql, sqls);

		Map<String, Object> tableRecord = new HashMap<>();
		// Null means the key is LONG-typed and the code is not numeric, e.g. "abc"; such a code
		// can match no row, so false is returned without querying.
		Object key = toKeyValue(itemModelCode, recordCode);
		if (key == null) {
			return false;
		}
		tableRecord.put("recordcode", key);

		List<Map<String, Object>> result = jdbcTemplate().queryForList(sql, tableRecord);
		if (result.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/* 按主键类型转换记录编码，无法转换为数字时返回null */
	private static Object toKeyValue(String itemModelCode, String recordCode) {
		Object key = recordCode;
		if (MetadataFacade.newFacade().getDataType(itemModelCode) == DataType.LONG) {
			try {
				key = Long.parseLong(recordCode);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return key;
	}

	/**
	 * Works like toKeyValue but has no catch: for a LONG key a non-numeric code such as "7a" makes
	 * Long.parseLong throw NumberFormatException out to the caller.
	 */
	private static Collection<? extends Object> toKeyValues(String itemModelCode, Collection<String> recordCodes) {
		Collection<? extends Object> keys = recordCodes;
		if (MetadataFacade.newFacade().getDataType(itemModelCode) == DataType.LONG) {
			Collection<Long> longs = new ArrayList<>();
			for (String recordCode : recordCodes) {
				longs.add(Long.parseLong(recordCode));
			}
			keys = longs;
		}
		return keys;
	}

	@Transactional(propagation = Propagation.SUPPORTS)
	@Override
	public Collection<String> exist(String itemModelCode, Collection<String> recordCodes) {
		// Unlike the single-key form, a null model, null codes or an empty collection all throw
		// instead of returning a result.
		if (recordCodes == null || itemModelCode == null || recordCodes.isEmpty()) {
			throw new CoreDetailedException();
		}

		MetadataFacade facade = MetadataFacade.newFacade();
		String keyCol = facade.getItemPkName(itemModelCode);
		Map<String, String> sqls = new HashMap<>();
		sqls.put("tableName", facade.getFirstValue(itemModelCode));

		sqls.put("keyCol", keyCol);

		String sql = GeneralSqlMatcher.match(selectByKeysSql, sqls);

		Map<String, Object> tableRecord = new HashMap<>();
		Collection<? extends Object> keys = toKeyValues(itemModelCode, recordCodes);
		if (keys == null) {
			return null;
		}
		tableRecord.put("recordcode", keys);

		// Returns the key column of each matching row as a String, so the caller gets the
		// requested codes that exist; LONG keys come back as their decimal text, e.g. 42 becomes
		// "42".
		return jdbcTemplate().queryForList(sql, tableRecord, String.class);
	}

	@Transactional(propagation = Propagation.SUPPORTS)
	@Override
	public List runningQuerySql(String sql, Object id) {
		if (log.isDebugEnabled()) {
			log.debug(sql + ":" + id);
		}

		// Uses the plain JdbcTemplate with positional binding, so the given sql must have exactly
		// one ? parameter, which receives id.
		return jdbcTemplate().getJdbcTemplate().queryForList(sql, new Object[] { id });
	}

	@Transactional(propagation = Propagation.SUPPORTS)
	@Override
	public List<String> runningQueryRecordSql(ConditionSource sqlBuilder) {

		String sql = sqlBuilder.getSql(getDBType());

		// Collects the first column of every row as a String, in result-set order; no rows yields
		// an empty list, not null.
		List<String> nextVersions = jdbcTemplate().query(sql, CriterionMapUtil.toMap(sqlBuilder.getValues()),
				new ResultSetExtractor<List<String>>() {

					private List<String> extractStrings(ResultSet resultSet)
							throws SQLException, DataAccessException {
						List<String> results = new ArrayList<>();
						while (resultSet.next()) {
							results.add(resultSet.getString(1));
						}
						return results;
					}

					@Override
					public final List<String> extractData(ResultSet resultSet) throws SQLException, DataAccessException {
						return extractStrings(resultSet);
					}

				});

		return nextVersions;
	}

	@Transactional(propagation = Propagation.SUPPORTS)
	@Override
	public String runningUniqueQueryRecordSql(ConditionSource sqlBuilder) {

		DatabaseType dbType = getDBType();

		String sql = sqlBuilder.getSql(dbType);
		try {
			// queryForObject needs exactly one row: zero or several rows raise a
			// DataAccessException, which is logged as a warning and rethrown unchanged.
			String result = jdbcTemplate().queryForObject(sql, CriterionMapUtil.toMap(sqlBuilder.getValues()),
					String.class);
			return result;
		} catch (DataAccessException e) {
			log.warn(e.getMessage());

			throw e;
		}

	}

	@Transactional(propagation = Propagation.SUPPORTS)
	@Override
	public BytesRecord runningQueryBytesSql(String name, ConditionSource sqlBuilder) {

		DatabaseType dbType = getDBType();

		String sql = sqlBuilder.getSql(dbType);
		BytesRecord br = jdbcTemplate().query(sql, CriterionMapUtil.toMap(sqlBuilder.getValues()),
				new ResultSetExtractor<BytesRecord>() {

					private BytesRecord extractBytesRecord(ResultSet resultSet)
							throws SQLException, DataAccessException {
						// Only the first row is read, because the loop returns on its first pass;
						// later rows are ignored and an empty result yields null. Columns are read
						// by the labels code, Name, suffix and size_k.
						while (resultSet.next()) {

							return new BytesRecord(resultSet.getString("code"), resultSet.getString("Name"),
									resultSet.getString("suffix"), resultSet.getDouble("size_k"));
						}
						return null;
					}

					@Override
					public final BytesRecord extractData(ResultSet resultSet) throws SQLException, DataAccessException {
						return extractBytesRecord(resultSet);
					}

				});

		if (br == null) {
			return null;
		} else {
			// The body is looked up by getItemBelongModel(name) and the row's code. If nothing is
			// found, the body stays unset, but the model code is still filled.
			MetadataFacade facade = MetadataFacade.newFacade();
			if (br.getCode() != null) {
				BinaryData data = this.relationService().query(facade.getItemBelongModel(name), br.getCode());
				if (data != null) {
					br.setBody(data.getData());
				}
			}
			br.setModelCode(facade.getItemBelongModel(name));
			return br;
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS)
	@Override
	public Integer runningCountRecordSql(ConditionSource sqlBuilder) {

		DatabaseType dbType = getDBType();

		String sql = sqlBuilder.getSql(dbType);
		// Follows the same single-row rule as runningUniqueQueryRecordSql, with the value
		// converted to Integer.
		return jdbcTemplate().queryForObject(sql, CriterionMapUtil.toMap(sqlBuilder.getValues()), Integer.class);
	}

	@Transactional(propagation = Propagation.SUPPORTS)
	@Override
	public boolean isExistLeaf(String leafName, String leafCode) {

		// Leaf existence takes the group name as the table and ColumnNames.primaryKeyName as the
		// key column rather than the item metadata used by exist, but key conversion still follows
		// the leaf's data type.
		if (leafCode == null || leafName == null) {
			return false;
		}
		MetadataFacade facade = MetadataFacade.newFacade();
		Map<String, String> sqls = new HashMap<>();
		sqls.put("tableName", facade.getGroupName(leafName));

		sqls.put("keyCol", ColumnNames.primaryKeyName(leafName));

		String sql = GeneralSqlMatcher.match(selectSingleKeySql, sqls);

		Map<String, Object> tableRecord = new HashMap<>();

		Object key = toKeyValue(leafName, leafCode);
		if (key == null) {
			return false;
		}
		tableRecord.put("recordcode", key);

		List<String> result = jdbcTemplate().queryForList(sql, tableRecord, String.class);
		if (result.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS)
	@Override
	public Date toUpdate(String modelCode, String recordCode) {
		// SqlDialectRouter builds the statement for the store's dialect; it is bound with
		// :recordcode below, and its first column is converted to a Date.
		String sql = SqlDialectRouter.getSelectForUpdateSql(jdbcTemplate(), modelCode, recordCode);

		Map<String, Object> tableRecord = new HashMap<>();
		Object key = toKeyValue(modelCode, recordCode);
		if (key == null) {
			return null;
		}
		tableRecord.put("recordcode", key);

		Date result = jdbcTemplate().query(sql, tableRecord, new ResultSetExtractor<Date>() {

			private Date extractDate(ResultSet resultSet) throws SQLException, DataAccessException {

				// Only the first row counts; no row yields null, as does a non-numeric code for a
				// LONG key earlier.
				if (resultSet.next()) {
					return (Date) TypeConverter.convert(resultSet.getObject(1), AttributeValueType.DATE);
				}
				return null;
			}

			@Override
			public final Date extractData(ResultSet resultSet) throws SQLException, DataAccessException {
				return extractDate(resultSet);
			}

		});

		return result;
	}

	@Transactional(propagation = Propagation.SUPPORTS)
	@Override
	public void toUpdate(String modelCode) {
		// Runs the dialect's statement for the whole model with no parameters and discards the
		// rows, so only the effect of executing it in the caller's transaction matters.
		String sql = SqlDialectRouter.getCountForUpdateSql(jdbcTemplate(), modelCode);

		Map<String, Object> tableRecord = new HashMap<>();

		jdbcTemplate().queryForList(sql, tableRecord);
	}
	
	@Override
	public DatabaseType getDBType() {
		// The dialect is resolved from the template on each call, and every builder-based method
		// passes it to ConditionSource.getSql.
		return SqlDialectRouter.resolveDbType(jdbcTemplate());
	}

}

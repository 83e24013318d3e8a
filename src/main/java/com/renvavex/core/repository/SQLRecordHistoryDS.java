/*
 * Stores and reads version-history rows for models that need history, using JDBC templates from an
 * injected factory. Each method builds SQL text with ${...} placeholders (table name, model-code
 * column prefix, primary-reference column, sort direction) and fills them with GeneralSqlMatcher,
 * then binds values as named parameters or positional "?". The "plain" methods use the header
 * table and the relation variants use the detail table, both named by RelationBuilderImpl. Writes
 * go through the read-write template and queries through the read template. History columns share
 * the model code as a prefix, with suffixes _hp (version code), _h1 (time), _h2 (user), _h3
 * (description), _h4 (type), _h5 (source) and _h6 (content).
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.common.Version;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carbon.util.GeneralSqlMatcher;
import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.d.sql.SqlDialectRouter;
import com.renvavex.core.dao.VersionStore;
import com.renvavex.core.dao.history.DatedVersion;
import com.renvavex.core.dao.history.ModelVersion;
import com.renvavex.core.exception.CoreDetailedException;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.param.RecordVersionQueryParam;
import com.renvavex.core.q.relation.RelationBuilderImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Repository("SQLRecordHistoryDS")
public class SQLRecordHistoryDS implements VersionStore {

	/**
	 * Supplies two templates: the read-write one is used by save, the deletes and removeAll, and
	 * the read one by every query.
	 */
	@Resource(name = "carbonJdbcTemplateFactory")
	CarbonJdbcTemplateFactory carbonJdbcTmplateFactory;
	private static Logger logger = LoggerFactory.getLogger(SQLRecordHistoryDS.class);
	/**
	 * The aliases are the names the row mappers read back (versionCode, recordCode, versionTime,
	 * userId, descripation), so renaming an alias means changing every mapper. This column set
	 * leaves out type, source and content.
	 */
	private static final String columnsTemplate = " ${modelCode}_hp as versionCode , ${primaryRef} as recordCode ,${modelCode}_h1 as versionTime, ${modelCode}_h2 as userId ,${modelCode}_h3  as descripation ";
	/**
	 * Adds the _h4, _h5 and _h6 columns under the aliases type, source and content, which
	 * queryByVersions needs to fill a full ModelVersion.
	 */
	private static final String extendedColumnsTemplate = " ${modelCode}_hp as versionCode , ${primaryRef} as recordCode ,${modelCode}_h1 as versionTime, ${modelCode}_h2 as userId ,${modelCode}_h3  as descripation , ${modelCode}_h4  as type  ,${modelCode}_h5 as source ,${modelCode}_h6  as content ";

	/**
	 * Lists eight columns in the same order as the eight named parameters, so save must put a
	 * value under each of those keys before calling update.
	 */
	private static final String insertTemplate;
	static {
		StringBuilder sb = new StringBuilder(" insert into ${tableName} ");
		sb.append(" ( ");
		sb.append(" ${modelCode}_hp , ${primaryRef} ,${modelCode}_h1 ,${modelCode}_h2 ,${modelCode}_h3 ,${modelCode}_h4 ,${modelCode}_h5 ,${modelCode}_h6 ");
		sb.append(") values(:versionCode,:recordCode,:versionTime,:userId,:descripation,:type,:source,:content)");
		insertTemplate = sb.toString();
	}

	/**
	 * Binds the caller's version code, so the returned value is the code that was passed in, not
	 * one read back from the database. A null record code, update type or content throws
	 * CoreDetailedException naming the getter. A null user or description is stored as an empty
	 * string, and a null source is stored as 0.
	 */
	@Override
	public Long save(final ModelVersion recordHistory) {
		// Models that need no history are skipped: nothing is written and null is returned. Every
		// public method here makes the same check first.
		if (!MetadataFacade.newFacade().needsHistory(recordHistory.getModelCode())) {
			return null;
		}
		Map<String, Object> paralist = new HashMap<>();
		paralist.put("primaryRef", "abp0001");
		paralist.put("tableName", recordHistory.getModelName());
		paralist.put("modelCode", recordHistory.getModelCode());
		// Only the ${...} placeholders are replaced here; the :name parameters stay in the SQL for
		// the template to bind from map.
		String dynamicSql = GeneralSqlMatcher.match(insertTemplate, paralist);
		Map<String, Object> map = new HashMap<>();

		map.put("versionCode", recordHistory.getVersionCode());
		if (recordHistory.getRecordCode() != null) {
			String recordCode = recordHistory.getRecordCode();
			String modelCode = recordHistory.getModelCode();
			// Makes the bound value match the key column's type for models whose data type is
			// LONG.
			Object recordCodeNew = convertRecordCode(modelCode, recordCode);
			map.put("recordCode", recordCodeNew);

		} else {
			throw new CoreDetailedException("RecordHistory.getRecordCode()");
		}

		map.put("versionTime", recordHistory.getVersionTime());
		map.put("userId", recordHistory.getUserId() != null ? recordHistory.getUserId() : "");
		map.put("descripation", recordHistory.getDescripation() != null ? recordHistory.getDescripation() : "");
		if (recordHistory.getUpdateType() != null) {
			map.put("type", recordHistory.getUpdateType());
		} else {
			throw new CoreDetailedException("RecordHistory.getType()");
		}
		if (recordHistory.getSource() != null) {
			map.put("source", recordHistory.getSource());
		} else {
			map.put("source", 0);
		}
		if (recordHistory.getContent() != null) {
			map.put("content", recordHistory.getContent());
		} else {
			throw new CoreDetailedException("recordHistory.getContent()");
		}
		carbonJdbcTmplateFactory.getReadWriteJdbcTemplate().update(dynamicSql, map);
		return recordHistory.getVersionCode();
	}

	/**
	 * For a LONG model, "42" is converted to the Long 42; for any other data type the string is
	 * returned unchanged.
	 */
	private static Object convertRecordCode(String modelCode, String recordCode) {
		Object ret = null;
		DataType dateType = MetadataFacade.newFacade().getDataType(modelCode);
		if (dateType == DataType.LONG) {
			ret = (Long) TypeConverter.convert(recordCode, AttributeValueType.LONG);
		} else {
			ret = recordCode;
		}
		return ret;
	}

	/**
	 * Delegates to save unchanged, so the row goes to the table named by getModelName, as for any
	 * ModelVersion.
	 */
	@Override
	public Long saveRelation(final DatedVersion recordHistory) {
		return save(recordHistory);
	}

	private static String buildSelectByCodesSql(String tableName, String modelCode) {
		Map<String, Object> paralist = new HashMap<>();
		paralist.put("primaryRef", "abp0001");
		paralist.put("tableName", tableName);
		paralist.put("modelCode", modelCode);
		return GeneralSqlMatcher.match(selectByCodesTemplate, paralist);
	}

	private final static String selectByCodesTemplate;

	static {
		StringBuilder sb = new StringBuilder(" select ");
		sb.append(extendedColumnsTemplate);
		sb.append(" from ${tableName}");
		// :codestr is bound in queryByVersions to a list of version codes, not to a single value.
		sb.append(" where ${modelCode}_hp in ( :codestr ) ");
		selectByCodesTemplate = sb.toString();

	}

	private static String selectByVersionTemplate;

	static {
		StringBuilder sb = new StringBuilder(" select ");
		sb.append(extendedColumnsTemplate);
		sb.append(" from ${tableName} where ${modelCode}_hp=?");
		selectByVersionTemplate = sb.toString();

	}

	/**
	 * Builds the SQL before placeholder substitution; buildQueryString fills ${tableName},
	 * ${modelCode}, ${primaryRef} and ${direction}. The :begin and :end conditions are added under
	 * the same null checks that addQueryParams uses to bind them, so the two methods must change
	 * together.
	 */
	private StringBuilder buildQueryBuilder(RecordVersionQueryParam queryParameter) {
		StringBuilder sb = new StringBuilder(" select ");
		sb.append(columnsTemplate);
		sb.append(" from ${tableName} ");

		sb.append(" where ");
		// Sets the lower bound to the earliest time at which this record has an _h4 value of 1.
		// Example: rows at t1 (type 2), t2 (type 1) and t3 (type 1) give a minimum of t2, so only
		// t2 and t3 are returned.
		sb.append(" ${modelCode}_h1 >= (select min(${modelCode}_h1) from ${tableName}");
		sb.append(" where ${modelCode}_h4=1 and  ${primaryRef}  = :recordCode )");
		sb.append(" and  ${primaryRef}  = :recordCode ");
		if (queryParameter.getBegin() != null) {
			sb.append(" and  ${modelCode}_h1  >= :begin ");
		}
		if (queryParameter.getEnd() != null) {
			sb.append(" and ${modelCode}_h1  <= :end ");
		}
		sb.append(" order by ${modelCode}_h1 ");
		sb.append(" ${direction} ");
		// When an offset is set, appends a paging fragment that SqlDialectRouter chooses from the
		// read template; addQueryParams binds offset and size for it.
		if (queryParameter.getOffset() != null) {
			String pagerSlct = SqlDialectRouter.getAlternateSql(carbonJdbcTmplateFactory.getReadJdbcTemplate());
			sb.append(pagerSlct);
		}
		return sb;
	}

	@Override
	public List<Version> queryVersion(RecordVersionQueryParam queryParameter) {
		// Uses the record key as the model code for both the history check and the table name.
		if (!MetadataFacade.newFacade().needsHistory(queryParameter.getRecordKey())) {
			return null;
		}
		String tableName = RelationBuilderImpl.headerTableName(queryParameter.getRecordKey());
		return queryVersionList(tableName, queryParameter);
	}

	@Override
	public List<Version> queryRelationVersion(RecordVersionQueryParam queryParameter) {
		if (!MetadataFacade.newFacade().needsHistory(queryParameter.getRecordKey())) {
			return null;
		}
		String tableName = RelationBuilderImpl.detailTableName(queryParameter.getRecordKey());
		return queryVersionList(tableName, queryParameter);
	}

	/**
	 * Each row becomes a Version whose model code comes from the query parameter, not from the
	 * row. Type, source and content are not selected, so they are left unset. If no rows match,
	 * the result is an empty list.
	 */
	private List<Version> queryVersionList(String tableName, RecordVersionQueryParam queryParameter) {
		String dynamicSql = buildQueryString(tableName, queryParameter);
		final String modelCode = queryParameter.getRecordKey();
		HashMap<String, Object> queryMap = new HashMap<>();
		queryMap.put("recordCode", queryParameter.getRecordCode());
		addQueryParams(queryParameter, queryMap);
		return (List<Version>) carbonJdbcTmplateFactory.getReadJdbcTemplate().query(dynamicSql, queryMap,
				new ResultSetExtractor<List<Version>>() {
					private List<Version> mapVersions(ResultSet rs) throws SQLException, DataAccessException {

						List<Version> ret = new ArrayList<>();
						while (rs.next()) {
							Version version = new Version();

							version.setModelCode(modelCode);

							version.setVersionCode(rs.getLong("versionCode"));
							version.setRecordCode(rs.getString("recordCode"));
							// Reads the time column as a string and converts it with
							// BaseTypeTransformUtil instead of reading a JDBC timestamp.
							version.setVersionTime(BaseTypeTransformUtil.converToTime(rs.getString("versionTime")));
							version.setUserId(rs.getString("userId"));
							version.setDescripation(rs.getString("descripation"));
							ret.add(version);
						}
						return ret;
					}

					public List<Version> extractData(ResultSet rs) throws SQLException, DataAccessException {
						return mapVersions(rs);
					}
				});
	}

	/**
	 * Binds size only when an offset is present, which matches the condition under which
	 * buildQueryBuilder appends the paging fragment.
	 */
	private static void addQueryParams(RecordVersionQueryParam queryParameter, Map<String, Object> queryMap) {
		if (queryParameter.getBegin() != null) {
			queryMap.put("begin", queryParameter.getBegin());
		}
		if (queryParameter.getEnd() != null) {
			queryMap.put("end", queryParameter.getEnd());
		}
		if (queryParameter.getOffset() != null) {
			queryMap.put("offset", queryParameter.getOffset());
			queryMap.put("size", queryParameter.getSize());
		}
	}

	private String buildQueryString(String tableName, RecordVersionQueryParam queryParameter) {
		StringBuilder sb = buildQueryBuilder(queryParameter);

		Map<String, Object> paralist = new HashMap<>();
		paralist.put("tableName", tableName);
		paralist.put("primaryRef", "abp0001");
		paralist.put("modelCode", queryParameter.getRecordKey());
		// getDirection() must be non-null, or getName() throws a NullPointerException; the queryRP
		// methods set ASC before calling.
		paralist.put("direction", queryParameter.getDirection().getName());
		return GeneralSqlMatcher.match(sb.toString(), paralist);
	}

	/**
	 * The history check uses modelCode as passed, while the query that follows uses it
	 * lower-cased. The begin time is the one judgementBegin returns, so results start at the
	 * latest matching version at or before endDate and run in ascending order. If judgementBegin
	 * returns null, begin stays unset and only the subquery's lower bound applies. queryVersion
	 * then repeats the history check with the lower-cased key.
	 */
	@Override
	public List<Version> queryRPVersion(String modelCode, String recordCode, Date endDate) {

		if (!MetadataFacade.newFacade().needsHistory(modelCode)) {
			return null;
		}
		modelCode = modelCode.toLowerCase();
		RecordVersionQueryParam queryParameter = new RecordVersionQueryParam(modelCode, recordCode, endDate);
		queryParameter.setDirection(SortDirection.ASC);
		Date beginT = judgementBegin(modelCode, RelationBuilderImpl.headerTableName(modelCode), recordCode, endDate);
		queryParameter.setBegin(beginT);
		return queryVersion(queryParameter);
	}

	/**
	 * Does the same as queryRPVersion, but against the detail table in both judgementBegin and
	 * queryRelationVersion.
	 */
	@Override
	public List<Version> queryRPRelationVersion(String modelCode, String recordCode, Date endDate) {

		if (!MetadataFacade.newFacade().needsHistory(modelCode)) {
			return null;
		}
		modelCode = modelCode.toLowerCase();
		RecordVersionQueryParam queryParameter = new RecordVersionQueryParam(modelCode, recordCode, endDate);
		queryParameter.setDirection(SortDirection.ASC);
		Date beginT = judgementBegin(modelCode, RelationBuilderImpl.detailTableName(modelCode), recordCode, endDate);
		queryParameter.setBegin(beginT);
		return queryRelationVersion(queryParameter);
	}

	// Latest version time of the given type up to the end time (now when absent).
	@Transactional(propagation = Propagation.SUPPORTS)
	private Date judgementBegin(String modelCode, String tablename, String recordCode, Date endTime) {
		StringBuilder sb = new StringBuilder(" select ");
		sb.append(" max(${modelCode}_h1) from ${tableName} where ${primaryRef} = :recordCode");
		sb.append(" and ${modelCode}_h4 = ");
		// ModelVersion.SOURCE_LOCAL is concatenated into the SQL text as a literal rather than
		// bound, and it is compared with the _h4 column.
		sb.append(ModelVersion.SOURCE_LOCAL);
		sb.append(" and ${modelCode}_h1 <= :end ");

		Date endT = endTime;
		// A null end time is replaced by the current time, so the search covers every version up
		// to now.
		if (endT == null) {
			endT = SystemDateTimeManager.currentDateTime();
		}
		Map<String, Object> paralist = new HashMap<>();
		paralist.put("tableName", tablename);
		paralist.put("primaryRef", "abp0001");
		paralist.put("modelCode", modelCode);
		String dynamicSql = GeneralSqlMatcher.match(sb.toString(), paralist);

		HashMap<String, Object> queryMap = new HashMap<>();
		queryMap.put("recordCode", recordCode);
		queryMap.put("end", endT);

		Date beginT = carbonJdbcTmplateFactory.getReadJdbcTemplate().query(dynamicSql, queryMap,
				new ResultSetExtractor<Date>() {
					private Date extractTime(ResultSet rs) throws SQLException, DataAccessException {

						// max() yields one row even when nothing matches, with a null value in
						// that case; what converToTime returns for null then decides the result.
						if (rs.next()) {
							return BaseTypeTransformUtil.converToTime(rs.getString(1));
						}
						return null;
					}

					public Date extractData(ResultSet rs) throws SQLException, DataAccessException {
						return extractTime(rs);
					}
				});
		return beginT;
	}

	@Override
	public int saveBytesIndex(Long versionCode, Set<String> bytesCodes) {
		return 0;
	}

	/**
	 * Returns true whenever the model needs history, even if no row had the version code, because
	 * the boolean from deleteFromTable is discarded.
	 */
	@Override
	public boolean delete(Version version) {

		if (!MetadataFacade.newFacade().needsHistory(version.getModelCode())) {
			return false;
		}
		String tableName = RelationBuilderImpl.headerTableName(version.getModelCode());
		deleteFromTable(version, tableName);
		return true;
	}

	@Override
	public boolean deleteRelation(Version version) {

		if (!MetadataFacade.newFacade().needsHistory(version.getModelCode())) {
			return false;
		}
		String tableName = RelationBuilderImpl.detailTableName(version.getModelCode());
		deleteFromTable(version, tableName);
		return true;
	}
	
	/**
	 * Binds the version code positionally through the underlying JdbcTemplate, so only
	 * ${tableName} and ${modelCode} are substituted. It returns whether at least one row was
	 * deleted.
	 */
	private boolean deleteFromTable(Version version, String tableName) {
		StringBuilder sb = new StringBuilder(" delete from ${tableName} ");
		sb.append(" where ${modelCode}_hp=? ");

		Map<String, Object> paralist = new HashMap<>();
		paralist.put("tableName", tableName);
		paralist.put("modelCode", version.getModelCode());
		String dynamicSql = GeneralSqlMatcher.match(sb.toString(), paralist);
		JdbcTemplate jdbcTemplate = carbonJdbcTmplateFactory.getReadWriteJdbcTemplate().getJdbcTemplate();

		int re = jdbcTemplate.update(dynamicSql, new Object[] { version.getVersionCode() });
		return re > 0;
	}

	/**
	 * Looks only in the header table and selects the short column set, so the returned Version has
	 * no type, source or content. It returns null when no row has the given version code.
	 */
	@Override
	public Version queryVersion(String modelCode, Long versionCode) {

		if (!MetadataFacade.newFacade().needsHistory(modelCode)) {
			return null;
		}
		StringBuilder sb = new StringBuilder(" select ");
		sb.append(columnsTemplate);
		sb.append(" from  ${tableName} ");
		sb.append(" where ${modelCode}_hp=? ");
		String tableName = RelationBuilderImpl.headerTableName(modelCode);

		Map<String, Object> paralist = new HashMap<>();
		paralist.put("tableName", tableName);
		paralist.put("primaryRef", "abp0001");
		paralist.put("modelCode", modelCode);

		String dynamicSql = GeneralSqlMatcher.match(sb.toString(), paralist);
		JdbcTemplate jdbcTemplate = carbonJdbcTmplateFactory.getReadJdbcTemplate().getJdbcTemplate();

		final String tModelCode = modelCode;
		Version re = (Version) jdbcTemplate.query(dynamicSql, new Object[] { versionCode },
				new ResultSetExtractor<Version>() {
					private Version mapVersion(ResultSet rs) throws SQLException, DataAccessException {

						if (rs.next()) {
							Version version = new Version();

							version.setModelCode(tModelCode);

							version.setVersionCode(rs.getLong("versionCode"));
							version.setRecordCode(rs.getString("recordCode"));
							version.setVersionTime(BaseTypeTransformUtil.converToTime(rs.getString("versionTime")));
							version.setUserId(rs.getString("userId"));
							version.setDescripation(rs.getString("descripation"));

							return version;
						}
						return null;
					}

					public Version extractData(ResultSet rs) throws SQLException, DataAccessException {
						return mapVersion(rs);
					}
				});
		return re;
	}

	@Override
	public void removeAll(String modelCode, String recordCode) {
		if (!MetadataFacade.newFacade().needsHistory(modelCode)) {
			return;
		}

		StringBuilder sb = new StringBuilder(" delete from  ${tableName}  where ${primaryRef} = :recordCode ");

		String tableName = RelationBuilderImpl.headerTableName(modelCode);
		Map<String, Object> paralist = new HashMap<>();
		paralist.put("tableName", tableName);
		paralist.put("primaryRef", "abp0001");
		String dynamicSql = GeneralSqlMatcher.match(sb.toString(), paralist);
		HashMap<String, Object> queryMap = new HashMap<>();
		queryMap.put("recordCode", recordCode);
		carbonJdbcTmplateFactory.getReadWriteJdbcTemplate().update(dynamicSql, queryMap);

	}

	/**
	 * The first version's model code picks both the history check and the table, so every version
	 * in the collection is treated as belonging to that model. It returns null for a null or empty
	 * collection.
	 */
	@Override
	public Map<Long, ModelVersion> query(Collection<Version> versions) {
		if (versions == null || versions.isEmpty()) {
			return null;
		}
		Version version = versions.iterator().next();
		if (!MetadataFacade.newFacade().needsHistory(version.getModelCode())) {
			return null;
		}
		return queryByVersions(RelationBuilderImpl.headerTableName(version.getModelCode()), versions);
	}

	@Override
	public Map<Long, ModelVersion> queryRelation(Collection<Version> versions) {
		if (versions == null || versions.isEmpty()) {
			return null;
		}
		Version version = versions.iterator().next();
		if (!MetadataFacade.newFacade().needsHistory(version.getModelCode())) {
			return null;
		}
		return queryByVersions(RelationBuilderImpl.detailTableName(version.getModelCode()), versions);
	}

	/**
	 * Returns a map keyed by version code. Requested codes with no matching row are simply absent,
	 * and duplicate codes in the input yield a single entry.
	 */
	private Map<Long, ModelVersion> queryByVersions(String tableName, Collection<Version> versions) {
		String modelCode = versions.iterator().next().getModelCode();
		String dynamicSql = buildSelectByCodesSql(tableName, modelCode);

		HashMap<String, Object> queryMap = new HashMap<>();
		ArrayList<Long> codeList = new ArrayList<>();
		versions.forEach(version -> {
			codeList.add(version.getVersionCode());
		});
		queryMap.put("codestr", codeList);

		List<ModelVersion> recordHistories = carbonJdbcTmplateFactory.getReadJdbcTemplate().query(dynamicSql, queryMap,
				new ResultSetExtractor<List<ModelVersion>>() {

					public List<ModelVersion> extractData(ResultSet rs) throws SQLException, DataAccessException {
						return mapRecordHistories(rs);
					}

					private List<ModelVersion> mapRecordHistories(ResultSet rs)
							throws SQLException, DataAccessException {

						List<ModelVersion> ret = new ArrayList<>();
						while (rs.next()) {
							ModelVersion recordHistory = new ModelVersion();
							recordHistory.setModelCode(modelCode);

							recordHistory.setVersionCode(rs.getLong("versionCode"));
							recordHistory.setRecordCode(rs.getString("recordCode"));
							recordHistory.setVersionTime(BaseTypeTransformUtil.converToTime(rs.getString("versionTime")));
							recordHistory.setUserId(rs.getString("userId"));
							recordHistory.setDescripation(rs.getString("descripation"));
							recordHistory.setUpdateType(rs.getInt("type"));
							recordHistory.setSource(rs.getInt("source"));
							// Content is read as raw bytes, in the same form that save writes from
							// getContent.
							recordHistory.setContent(rs.getBytes("content"));
							ret.add(recordHistory);
						}
						return ret;
					}
				});

		Map<Long, ModelVersion> tempHistories = new HashMap<>();
		recordHistories.forEach(recordHistory -> {
			tempHistories.put(recordHistory.getVersionCode(), recordHistory);
		});

		return tempHistories;
	}

}

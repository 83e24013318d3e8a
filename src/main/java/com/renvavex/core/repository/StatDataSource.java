/*
 * Loads statistical and query-model records through the read JDBC template and turns each result
 * row into an FGRecord. generatorStatData picks a path from the model type. Stat models run every
 * builder in their builder group. SQL and query models run each stored statement after the
 * caller's parameters are applied. In both paths the results are merged into one record per
 * dimension value. queryStatData and the query-model methods build a single query, and row
 * fetching goes through query(), which hashes the dimension column with MD5Util when the dialect
 * does not report upsert support.
 */
package com.renvavex.core.repository;

import com.valnoza.query2.RecordWrapper;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.util.MD5Util;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.dao.SqlRunner;
import com.renvavex.core.dao.model.ConditionSource;
import com.renvavex.core.dao.model.NamedItem;
import com.renvavex.core.d.sql.SqlDialectRouter;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.result.RecordBuilder;
import com.renvavex.core.query5.QueryFactory;
import com.renvavex.core.query.builder.CriterionMapUtil;
import com.renvavex.core.query.builder.PagedCriterionQuery;
import com.renvavex.core.query.criteria2.RecordQuery;
import com.renvavex.core.query.relation.JoinQuery;
import com.renvavex.core.query.relation.SqlFragment;
import com.renvavex.core.query.relation.WrapperQuery;
import com.renvavex.core.query6.StatQueryParams;
import com.renvavex.core.query6.StatQueryParamsImpl;
import com.renvavex.core.query.build.BaseQueryBuilder;
import com.renvavex.core.query.build.JunctionQueryBuilder;
import com.renvavex.core.query.build.PlainQueryBuilder;
import com.renvavex.core.query.build.RelationQueryBuilder;
import com.renvavex.core.query.stat.SqlStatement;
import com.renvavex.core.query.stat.StatQueryFactory;
import com.renvavex.core.query.stat.StatSqlBuilderGroup;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * @ClassName: StatDataSource
 * @Description: <p>统计数据源</p>
 */
@Transactional
@Repository("StatDataSource")
public class StatDataSource {

    /**
     * query() calls getReadJdbcTemplate twice per call: once to resolve the dialect and once to
     * run the SQL.
     */
    @Resource(name = "carbonJdbcTemplateFactory")
    CarbonJdbcTemplateFactory carbonJdbcTmplateFactory;  // 数据源工厂对象

    /**
     * Used only for the query-model count and for the database type passed to PagedCriterionQuery.
     * Record reads go through the JDBC template factory instead.
     */
    @Resource(name = "ReadSQLRecordDS")
    protected SqlRunner recordDataSource;

    private static final Logger logger = LoggerFactory
            .getLogger(StatDataSource.class);

    public static StatDataSource getInstance() {
        return (StatDataSource) SpringContextUtil.getBean("StatDataSource");
    }

    /**
     * <p>Description：[通过模型与筛选条件组装、解析参数，调用SQL执行并返回结果]</p>
     */
    @Transactional(propagation = Propagation.REQUIRED)
    public  Collection<FGRecord> generatorStatData(String modelCode, Map<String, Object> paraMap){
        // Stays null for model types other than stat, SQL or query models, so the default branch
        // also returns null.
        Collection<FGRecord> statRecords = null;
        ModelType modelType = MetadataFacade.newFacade().getItemType(modelCode);
        // An unknown model code gives null rather than an empty collection, and no query is run.
        if(modelType==null){
            logger.error("Model {} did not find the model type, please check whether the model data or database connection is correct",modelCode);
            return null;
        }
        switch (modelType){
            case STAT_MODEL:
                // Each builder in the group becomes one query, and queryStatRecords joins their
                // rows by dimension value.
                StatSqlBuilderGroup statSqlBuilderGroup = StatQueryFactory.getInstance().getBuilderGroup(modelCode);
                statRecords = queryStatRecords(modelCode,statSqlBuilderGroup);
                break;
            case SQL_MODEL:
            case QUERY_MODEL:
                Collection<SqlStatement> statementCollection = StatQueryFactory.getInstance().getSqlModels(modelCode);
                // A missing or empty statement list also returns null, not an empty result.
                if (statementCollection == null || statementCollection.isEmpty()) {
                    logger.warn("No statistical sql found for model {}.", modelCode);
                    return null;
                }
                // Shared by every statement of this model, so rows from later statements are
                // merged into records created by earlier ones.
                Map<String, FGRecord> tmpRecordMap = new HashMap<String, FGRecord>();
                MetadataFacade facade = MetadataFacade.newFacade();
                for (SqlStatement statement : statementCollection) {
                    // With a null paraMap the statements run with whatever parameter values they
                    // already hold.
                    if (paraMap != null) {
                        // Every parameter is applied to each statement before it is turned into a
                        // query. For parameters the metadata marks as enums, the value is first
                        // converted from its attribute type to STRING.
                        paraMap.forEach((paraName, paraValue) -> {
                            if(facade.isEnumType(paraName)){
                                paraValue = TypeConverter.convertValue(paraValue,facade.getAttributeValueType(paraName),AttributeValueType.STRING);
                            }
                            statement.updateParam(paraName, paraValue);
                        });
                    }
                    // Must come after the parameter updates above, because the query is built from
                    // the statement's current parameters.
                    ConditionSource sqlQuery = statement.toSqlQuery();
                    Collection<FGRecord> tempRecords =query(modelCode,sqlQuery);
                    mergeRecords(modelCode,tmpRecordMap,tempRecords);
                }
                // These are the values of a HashMap, so the order follows the map's hashing, not
                // statement or row order.
                statRecords = tmpRecordMap.values();
                break;
            default:
                logger.warn("{} not a statistical entity.", modelCode);
                break;
        }
        return statRecords;
    }

    /**
     * Same merge as the SQL-model branch, applied to each builder of a stat model in the group's
     * iteration order.
     */
    private  Collection<FGRecord> queryStatRecords(String modelCode,StatSqlBuilderGroup statSqlBuilderGroup){
        Map<String, FGRecord> tmpRecordMap = new HashMap<String, FGRecord>();
        statSqlBuilderGroup.getBuilders().forEach(statementCriterions -> {
            Collection<FGRecord> tempRecords =  query(modelCode,statementCriterions);
            mergeRecords(modelCode,tmpRecordMap,tempRecords);
        });
        return tmpRecordMap.values();
    }
    /**
     * Records are keyed by the string value of the model's dimension column. For example, if the
     * first query returns dimension "A" with column sum1, and the second returns "A" with sum2,
     * the second row's attributes are added through a RecordWrapper built from the stored "A"
     * record. A new key is simply stored. Repeated keys within one result merge the same way.
     */
    private static void mergeRecords(String modelCode,final Map<String, FGRecord> tmpRecordMap, final Collection<FGRecord> tempRecords){
        String dimensionName = ColumnNames.smodelDimensionName(modelCode);
        tempRecords.forEach(fgRecord ->{
            FGAttribute fgAttribute =  fgRecord.getAttribute(dimensionName);
            if(tmpRecordMap.containsKey(fgAttribute.getString())){

                RecordWrapper wrapperRecord  = RecordWrapper.fromRecord(tmpRecordMap.get(fgAttribute.getString()));
                fgRecord.getAttributes().forEach(attribute ->{
                    wrapperRecord.addAttribute(attribute);
                });
            }else{
                tmpRecordMap.put(fgAttribute.getString(), fgRecord);
            }
        });
    }

    /**
     * @Return java.util.List<com.renvavex.carbon.record.FGRecord>
     * <p>Description：[对于统计实体查询其聚合数据]</p>
     */
    @Transactional(propagation = Propagation.REQUIRED)
    public List<FGRecord> queryStatData(String modelCode, StatQueryParams statUpDrillContext,  Map<String, Object> paraMap, JoinQuery multiLevelSQLBuilder){

        // Assigned exactly once by the branch below, which is why it can be final.
        final BaseQueryBuilder sqlBuilder;

         // Only models the metadata marks as filter sets get the junction builder with parameters
         // and the join query. All other models ignore paraMap and multiLevelSQLBuilder.
         if(MetadataFacade.newFacade().isFilterSet(modelCode)){
             sqlBuilder = new JunctionQueryBuilder(modelCode,statUpDrillContext,paraMap,multiLevelSQLBuilder);
         }else{
             sqlBuilder = new PlainQueryBuilder(modelCode,statUpDrillContext);
         }

        return query(modelCode,sqlBuilder);
    }
    /**
     * @Return java.util.List<com.renvavex.carbon.record.FGRecord>
     * <p>Description：[对于统计实体查询其聚合数据]</p>
     */
    @Transactional(propagation = Propagation.REQUIRED)
    public List<FGRecord> queryStatData(String modelCode, StatQueryParamsImpl statUpDrillContext){
        // Passes null for both the parameters and the join query. A filter-set model therefore
        // still gets a JunctionQueryBuilder, built with those nulls.
        return queryStatData(modelCode,statUpDrillContext,null,null);
    }

    /**
     * <p>Description：[查询查询实体数据 ||于查询实体模型记录, ]</p>
     */
    @Transactional(propagation = Propagation.REQUIRED)
    public List<FGRecord> queryQueryModelData(String modelCode, RecordQuery queryRecordParameter, Map<String, Object> paraMap, RecordQuery innerQueryEntityParameter) {

        // The same builder setup as the count method, so the list and the count describe the same
        // filtered rows. Here the sorted query is run.
        PagedCriterionQuery recordQuery = createQueryBuilder(queryRecordParameter, paraMap, innerQueryEntityParameter);

        return query(modelCode, recordQuery.getQueryWithSorts());
    }

    @Transactional(propagation = Propagation.REQUIRED)
    public Integer queryQueryModelCount(String modelCode, RecordQuery queryRecordParameter, Map<String, Object> paraMap, RecordQuery innerQueryParameter) {

        PagedCriterionQuery pagedCriterionQueryBuilder = createQueryBuilder(queryRecordParameter, paraMap, innerQueryParameter);

        // The count runs against the wrapped query form, not the sorted one used for listing.
        SqlFragment sqlBuilder = pagedCriterionQueryBuilder.buildWrappedQuery();

        return recordDataSource.runningCountRecordSql(sqlBuilder);
    }

    /**
     * <p>Description：[组装sqlBuild数据源, 调用JDBC返回结果集]</p>
     */
    @Transactional(propagation = Propagation.REQUIRED)
    public List<FGRecord> query(String modelCode, ConditionSource sqlBuilder) {
        // 初始化数据库token
        DatabaseType dbType = SqlDialectRouter.resolveDbType(carbonJdbcTmplateFactory.getReadJdbcTemplate());
        // The SQL text is rendered for the dialect resolved from the read template, and the
        // criterion values are turned into a map of bound parameters.
        return carbonJdbcTmplateFactory.getReadJdbcTemplate().query(sqlBuilder.getSql(dbType), CriterionMapUtil.toMap(sqlBuilder.getValues()), new ResultSetExtractor<List<FGRecord>>() {

            private List<FGRecord> extractRecords(ResultSet rs) throws SQLException, DataAccessException {
                List<FGRecord> records = new ArrayList<>();
                // Reads every row. A row whose record could not be built comes back as null and is
                // skipped, so the list can be shorter than the result set.
                while (rs.next()) {
                    FGRecord record;
                    // The dialect decides per row whether the dimension column is stored as read
                    // or passed through MD5Util.encrypt. The choice is the same for every row,
                    // because dbType is fixed for the call.
                    if(SqlDialectRouter.supportsUpsert(dbType)){
                        record = buildRecord(modelCode, rs);
                    }else{
                        record = buildEncryptedRecord(modelCode,rs);
                    }
                    if (null == record) {
                        continue;
                    }
                    records.add(record);
                }
                return records;
            }

            // The extractor only delegates to extractRecords, and Spring hands it the whole
            // ResultSet.
            @Override
            public final List<FGRecord> extractData(ResultSet rs) throws SQLException, DataAccessException {
                return extractRecords(rs);
            }
        });
    }

    /**
     * Each column is copied in order from index 1 to the column count. The column label, which is
     * the SQL alias when one is given, is used as the attribute name, and the raw JDBC object is
     * stored as the value.
     */
    private static FGRecord buildRecord(String modelCode, ResultSet rs) throws SQLException {
        FGRecordBuilder recordBuilder = RecordBuilder.create(modelCode);
        ResultSetMetaData metaData = rs.getMetaData();
        try {
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                String columnName = metaData.getColumnLabel(i);
                Object objval = rs.getObject(i);
                recordBuilder.putAttribute(columnName, objval);
            }
            return recordBuilder.getRecord();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

     /**
      * Same column-by-column copy as buildRecord, except for the dimension column. It is matched
      * against the model's dimension name ignoring case, read as a string and passed through
      * MD5Util.encrypt. mergeRecords then keys on that converted value.
      */
     static  FGRecord buildEncryptedRecord(final String modelCode,final ResultSet rs) throws SQLException {
        FGRecordBuilder recordBuilder = RecordBuilder.create(modelCode);
        ResultSetMetaData metaData = rs.getMetaData();
        try {
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                String columnName = metaData.getColumnLabel(i);
                Object objval = null;
                if(ColumnNames.smodelDimensionName(modelCode).equalsIgnoreCase(columnName)){
                    objval = MD5Util.encrypt(rs.getString(i));
                }else{
                    objval =  rs.getObject(i);
                }
                recordBuilder.putAttribute(columnName, objval);
            }
            return recordBuilder.getRecord();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * <p>Description：[查询 可以带关联查询 的分页查询对象]</p>
     */
    private PagedCriterionQuery createQueryBuilder(RecordQuery queryRecordParameter, Map<String, Object> paraMap, RecordQuery innerQueryEntityParameter) {

        /** 查询实体参数 */
        /** 父子表情况多维查询 */
        QueryFactory queryFactory = new QueryFactory() {
            // Adds a join to the inner query model only when an inner parameter was given.
            // Otherwise the relation builder gets null and queries the model alone. paraMap is
            // captured from the enclosing call.
            @Override
            public final SqlFragment query(String modelCode, ProConJunction criterionJunction, Collection<NamedItem> values, boolean ascending) {
                if (null != innerQueryEntityParameter) {
                    JoinQuery business = new JoinQuery(innerQueryEntityParameter.getModelCode(), innerQueryEntityParameter,
                            true, false);
                    return new RelationQueryBuilder(modelCode, criterionJunction, paraMap, business);
                }
                return new RelationQueryBuilder(modelCode, criterionJunction, paraMap, null);
            }

            @Override
            public final SqlFragment query(SqlFragment simpleQuery) {
                // A null inner query stays null instead of being wrapped.
                if (null == simpleQuery) {
                    return null;
                }
                return new WrapperQuery(simpleQuery);
            }
        };

        // The database type here comes from recordDataSource, while query() resolves its dialect
        // from the read JDBC template.
        return new PagedCriterionQuery(queryRecordParameter, queryFactory, false, recordDataSource.getDBType());
    }
}

/*
 * Stores and reads host-to-guest record relations through a named-parameter JDBC template that a
 * subclass supplies. RelationPartitioner sorts each relation or link-metadata view into a storage
 * kind, and the kind picks the SQL: a link table with a type column (WithRTCode), a link table
 * without one (WithoutRTCode2Multi), or one right-code column on the host's own row
 * (WithoutRTCode2One); no path here runs SQL for WithRelationCode. Templates carry ${...}
 * placeholders that buildSql fills with a ComponentDefinition's table and column names, and values
 * are then bound by name. Read methods join a caller's transaction when there is one, and
 * criteria-based reads hand SQL building to RelationSqlBuilder and QueryBuilder.
 */
package com.renvavex.core.relation2;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.criteria.BothRelationCriterion;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.GeneralSqlMatcher;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.model.OptionKind;
import com.renvavex.carboncore.view.ItemView;
import com.renvavex.core.dao.RelationDao;
import com.renvavex.core.d.sql.SqlDialectRouter;
import com.renvavex.core.cache.model.ComponentDefinition;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.meta.RelationCriteriaSource;
import com.renvavex.core.query.builder.CriterionMapUtil;
import com.renvavex.core.query.builder.QueryBuilder;
import com.renvavex.core.query.criteria2.RelationQuery;
import com.renvavex.core.query.relation.SqlFragment;
import com.renvavex.core.correlation.RelationPartitioner;
import com.renvavex.core.relation.sql.RelationSqlBuilder;
import com.renvavex.core.relation.store.RelationRecord;
import com.renvavex.core.relation.store.RelationStore;
import com.renvavex.core.q.relation.RelationBuilderImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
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

/**
 * The class-level annotation gives every public method a read-write transaction by default; the
 * read methods override it with readOnly and SUPPORTS propagation.
 */
@Transactional
public abstract  class  JdbcRelationStore implements RelationDao {

    private static final Logger LOGGER = LoggerFactory.getLogger(JdbcRelationStore.class);

    /**
     * These templates are set once by the static initializer below. Each ${name} is replaced per
     * call by buildSql with a table or column name, while each :name marker is bound as a named
     * parameter by the JDBC template.
     */
    private static String DELETE_WITH_TYPE_SQL;
    private static String DELETE_SQL;
    private static String CLEAR_RIGHT_SQL;
    private static String SELECT_RELATIONS_SQL;
    private static String SELECT_RIGHT_CODES_SQL;
    private static String SELECT_RIGHT_CODES_ALT_SQL;
    private static String SELECT_RIGHT_BY_TYPE_SQL;
    private static String INSERT_WITH_TYPE_SQL;
    private static String INSERT_SQL;
    private static String SELECT_LEFT_CHECK_SQL;
    private static String INSERT_CHECK_SQL;
    private static String UPDATE_RIGHT_CHECK_SQL;

    static {

        StringBuilder deleteWithType = new StringBuilder();

        // All three columns must match, so a host/guest pair stored under a different relation
        // type is left in place.
        deleteWithType.append("delete from ${tableName} where ${leftPrimary} = :leftPrimary and ${rightPrimary}=:rightPrimary and ${relationType}=:relationType");
        DELETE_WITH_TYPE_SQL = deleteWithType.toString();

        StringBuilder deleteNoType = new StringBuilder();
        deleteNoType.append("delete from ${tableName} where ${leftPrimary} = :leftPrimary and ${rightPrimary}=:rightPrimary ");
        DELETE_SQL = deleteNoType.toString();

        StringBuilder deleteOneSql = new StringBuilder();
        // For the one-column kind the relation lives on the host's own row, so removing it nulls
        // the right column and keeps the row.
        deleteOneSql.append("update ${tableName} set ${rightPrimary} = null  where ${leftPrimary} = :leftPrimary ");
        CLEAR_RIGHT_SQL  = deleteOneSql.toString();

        StringBuilder selectRelations = new StringBuilder(" select ${leftPrimary} as leftCode ,${rightPrimary}  as rightCode , ${relationType} as type ");
        selectRelations.append(" FROM ${tableName} ");
        // Callers bind a single string to :recordcode, so this IN list holds one value and acts as
        // an equality test.
        selectRelations.append(" where ${leftPrimary} in ( :recordcode ) ");
        SELECT_RELATIONS_SQL = selectRelations.toString();

        StringBuilder selectRightSql = new StringBuilder(" select ${rightPrimary}  as rightCode ");
        selectRightSql.append(" FROM ${tableName} ");
        selectRightSql.append(" where ${leftPrimary} in ( :recordcode ) ");
        SELECT_RIGHT_CODES_SQL  = selectRightSql.toString();

        StringBuilder selectRightSqlAlt = new StringBuilder(" select ${rightPrimary}  as rightCode ");
        selectRightSqlAlt.append(" FROM ${tableName} ");
        selectRightSqlAlt.append(" where ${leftPrimary} in ( :recordcode ) ");

        StringBuilder selectByTypeSql = new StringBuilder(" select  ${rightPrimary} ");
        selectByTypeSql.append(" FROM ${tableName} ");
        // This template uses positional ? markers, not named ones, so query(String, Long) runs it
        // through the plain JdbcTemplate with the record code first and the relation type second.
        selectByTypeSql.append(" where ${leftPrimary} = ? and ${relationType} =? ");
        SELECT_RIGHT_BY_TYPE_SQL  = selectByTypeSql.toString();

        StringBuilder insertWithTypeSql  = new StringBuilder(" insert into ${tableName} ( ${leftPrimary} , ${rightPrimary},${relationType} )");
        insertWithTypeSql.append("  values (:leftPrimary,:rightPrimary,:relationType)");
        INSERT_WITH_TYPE_SQL = insertWithTypeSql.toString();

        StringBuilder insertSimpleSql  = new StringBuilder(" insert into ${tableName} ( ${leftPrimary} , ${rightPrimary} )");
        insertSimpleSql.append("  values (:leftPrimary, :rightPrimary )");
        INSERT_SQL = insertSimpleSql.toString();

        StringBuilder updateSimpleSql  = new StringBuilder(" select ${leftPrimary} from  ${tableName} where  ${leftPrimary}  = :leftPrimary ;");

        updateSimpleSql  = new StringBuilder(" insert into  ${tableName} (${leftPrimary}, ${rightPrimary} ) values(:leftPrimary , :rightPrimary );");

        updateSimpleSql  = new StringBuilder(" update  ${tableName} set ${rightPrimary} = :rightPrimary  where  ${leftPrimary}= :leftPrimary ");
    }

    /**
     * Every operation calls this again rather than caching it; one call such as queryRelation may
     * fetch it several times.
     */
    protected abstract NamedParameterJdbcTemplate namedJdbcTemplate();


    @Override
    public void save(Relation relation) {
        if (relation == null) {
            return;
        }
        OptionKind type;
        if ((type = RelationPartitioner.typeOf(relation)) == null) {
            LOGGER.warn("{} did not find the relationship type", relation.toString());
            return;
        }
        // A kind with no case here, like WithRelationCode, leaves the method without writing
        // anything.
        switch (type) {
            case WithRelationCode:
                return;
            case WithRTCode:
                updateRelation(INSERT_WITH_TYPE_SQL, relation);
                return;
            case WithoutRTCode2Multi:
                updateRelation(INSERT_SQL,relation);
                return;
            case WithoutRTCode2One:
                updateRelation(SqlDialectRouter.getUpsertSql(namedJdbcTemplate() ), relation);
                return;
        }
    }

    @Override
    public void delete(Relation recordRelation) {
        if (recordRelation == null || recordRelation.getType() == null) {
            return;
        }
        OptionKind type = RelationPartitioner.typeOf(recordRelation);
        if (type == null) {
            return;
        }
        String sqlTemplate =null;
        switch (type) {
            case WithRelationCode:
                break;
            case WithRTCode:
                 sqlTemplate = DELETE_WITH_TYPE_SQL;
                break;
            case WithoutRTCode2Multi:
                sqlTemplate = DELETE_SQL;
                break;
            case WithoutRTCode2One:
                sqlTemplate = CLEAR_RIGHT_SQL;
                break;
        }
        if(sqlTemplate!=null){
            updateRelation(sqlTemplate,recordRelation);
        }
    }

    /**
     * Returns the number of rows changed, or 0 without touching the database when the relation is
     * null or RelationRecord.typeDefinitionOf gives no definition. All three values are always put
     * in the map; a template without a matching marker does not use that entry.
     */
    private int updateRelation(String sqlTemplate, Relation recordRelation) {
        if (recordRelation == null) {
            return 0;
        }
        ComponentDefinition compiledHandler;
        if ((compiledHandler = RelationRecord.typeDefinitionOf(recordRelation)) == null) {
            return 0;
        }
        String finalSql = buildSql(sqlTemplate, compiledHandler);

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("leftPrimary", recordRelation.getHostRecordCode());
        parameters.put("rightPrimary", recordRelation.getGuestRecordCode());
        parameters.put("relationType",recordRelation.getType());
        return namedJdbcTemplate().update(finalSql, parameters);
    }

    // Fills the table and column placeholders of a SQL template
    private static String buildSql(String sqlTemplate,ComponentDefinition compiledHandler) {
        // Each template placeholder is matched to a key here: tableName, leftPrimary and
        // rightPrimary come from the definition.
        Map<String, String> map = new HashMap<>();
        map.put("tableName", compiledHandler.getTableName());
        map.put("leftPrimary", compiledHandler.getPrimaryColName());
        map.put("rightPrimary", compiledHandler.getColName());
        // Unlike the other keys, the relation-type column is always this fixed literal and does
        // not come from the definition.
        map.put("relationType", "abc0914");
        String result;
        // The matcher's output is returned as is, null included.
        return  (result =  GeneralSqlMatcher.match(sqlTemplate, map))!=null?result:null;
    }

    @Override
    @Transactional(readOnly = true,propagation = Propagation.SUPPORTS)
    public List<Relation> query(String modelCode, String recordCode) {
        if (recordCode == null || UidManager.isBad(recordCode)) {
            return null;
        }
        Map<Long, Collection<ItemView>> group = MetadataFacade.newFacade().getLinkGroups(modelCode);
        List<Relation> results = new ArrayList<>();
        // Each group is represented by its first usable, non-null view. Groups with no such view,
        // and kinds without a case here such as WithRelationCode, contribute nothing.
        group.forEach((relationType, itemViews) -> {
            if (itemViews == null || itemViews.isEmpty()) {
                return;
            }
            ItemView itemView = null;
            for (ItemView c : itemViews) {
                if (c != null && c.isUsable()) {
                    itemView = c;
                    break;
                }
            }
            if (itemView == null) {
                return;
            }
            OptionKind kind;
            if ((kind = RelationPartitioner.typeOf(itemView)) == null) {
                return;
            }
            switch (kind) {
                case WithRTCode:
                    // The typed-table query reads the type from each row, so one run returns the
                    // host's rows of every type stored in that table.
                    String sqlTemplate = buildSql(SELECT_RELATIONS_SQL, itemView.getHandler());
                    Map<String, String> p = new HashMap<>();
                    p.put("recordcode", recordCode);
                    List<Relation> relations;
                    if ((relations = namedJdbcTemplate().query(sqlTemplate, p, new ResultSetExtractor<List<Relation>>() {
                        public final List<Relation> extractData(ResultSet rs) throws SQLException, DataAccessException {
                            List<Relation> list = new ArrayList<>();
                            while (rs.next()) {
                                // getLong turns a NULL type column into 0.
                                RelationRecord r = new RelationRecord(rs.getString("leftCode"), rs.getLong("type"), rs.getString("rightCode"));
                                list.add(r);
                            }
                            return list;
                        }
                    })) != null) {
                        results.addAll(relations);
                    }
                    ;
                    break;
                case WithoutRTCode2One:
                    // The whole group is passed so that each of its columns is read in one query
                    // against the host row.
                    selectColumns(recordCode, itemView, itemViews, results);
                    break;
                case WithoutRTCode2Multi:
                    queryRightCodes(recordCode, itemView, results);
                    break;
            }
            return;
        });
        return results;
    }

    /**
     * Follows the same per-group steps as query(String, String), but takes the group map from the
     * caller and runs no check on the record code.
     */
    private List<Relation> collectRelations(String recordCode, Map<Long, Collection<ItemView>> group) {
        List<Relation> results = new ArrayList<>();
        group.forEach((relationType, itemViews) -> {
            if (itemViews == null || itemViews.isEmpty()) {
                return;
            }
            ItemView itemView = null;
            for (ItemView c : itemViews) {
                if (c != null && c.isUsable()) {
                    itemView = c;
                    break;
                }
            }
            if (itemView == null) {
                return;
            }
            OptionKind kind;
            if ((kind = RelationPartitioner.typeOf(itemView)) == null) {
                return;
            }
            switch (kind) {
                case WithRTCode:
                    String sqlTemplate = buildSql(SELECT_RELATIONS_SQL, itemView.getHandler());
                    Map<String, String> p = new HashMap<>();
                    p.put("recordcode", recordCode);
                    List<Relation> relations;
                    if ((relations = namedJdbcTemplate().query(sqlTemplate, p, new ResultSetExtractor<List<Relation>>() {
                        public final List<Relation> extractData(ResultSet rs) throws SQLException, DataAccessException {
                            List<Relation> list = new ArrayList<>();
                            while (rs.next()) {
                                RelationRecord r = new RelationRecord(rs.getString("leftCode"), rs.getLong("type"), rs.getString("rightCode"));
                                list.add(r);
                            }
                            return list;
                        }
                    })) != null) {
                        results.addAll(relations);
                    }
                    ;
                    break;
                case WithoutRTCode2One:
                    selectColumns(recordCode, itemView, itemViews, results);
                    break;
                case WithoutRTCode2Multi:
                    queryRightCodes(recordCode, itemView, results);
                    break;
            }
            return;
        });
        return results;
    }

    /**
     * Wraps the single view in a one-element list so selectColumns reads only that view's column.
     */
    private void collectRelationsOf(String recordCode, ItemView itemView, List<Relation> results) {
        Collection<ItemView> itemViews = new ArrayList<>();
        itemViews.add(itemView);
        selectColumns(recordCode, itemView, itemViews, results);
    }

    // Reads one right-code column per relation type from the host record's row
    private void selectColumns(String recordCode, ItemView itemView, Collection<ItemView> itemViews, List<Relation> results) {
        // Column and table names are pasted into the SQL text; only the record code is bound. Both
        // callers pass a non-empty collection, so at least one column is listed.
        StringBuilder sql = new StringBuilder(" select ");
        for (ItemView c : itemViews) {
            sql.append(c.getHandler().getColName());
            sql.append(",");
        }
        // This drops the trailing comma. For columns a1 and a2 on table T with primary column L, the result
        // is " select a1,a2 from T where L = :recordcode ".
        sql.deleteCharAt(sql.length() - 1);
        sql.append(" from ");
        sql.append(itemView.getHandler().getTableName());
        sql.append(" where ");
        sql.append(itemView.getHandler().getPrimaryColName());
        sql.append(" = :recordcode ");
        Map<String, String> p = new HashMap<>();
        p.put("recordcode", recordCode);
        namedJdbcTemplate().query(sql.toString(), p, new ResultSetExtractor<Object>() {
            @Override
            public final Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                // Only the first row is read. Unusable views are selected but skipped, and a
                // NULL column still yields a relation whose right code is null.
                if (rs.next()) {
                    for (ItemView c : itemViews) {
                        if (!c.isUsable()) {
                            continue;
                        }
                        // The relation type is the view's id, and the right code is read by that
                        // view's column name.
                        results.add(new RelationRecord(recordCode, c.getId(), rs.getString(c.getHandler().getColName())));
                    }
                }
                return null;
            }
        });
    }

    /**
     * Reads the link table that has no type column; each row becomes a relation typed with the
     * view's id, taking the right code from the first selected column.
     */
    private void queryRightCodes(String recordCode, ItemView itemView, List<Relation> results) {
        String sql = buildSql(SELECT_RIGHT_CODES_SQL, itemView.getHandler());
        Map<String, String> p = new HashMap<>();
        p.put("recordcode", recordCode);
        namedJdbcTemplate().query(sql, p, new ResultSetExtractor<Object>() {
            @Override
            public final Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                while (rs.next()) {
                    results.add(new RelationRecord(recordCode, itemView.getId(), rs.getString(1)));
                }
                return null;
            }
        });

    }
    @Transactional(readOnly = true,propagation = Propagation.SUPPORTS)
    @Override
    public Collection<Relation> query(String recordCode, Long relationType) {
        if (recordCode == null || UidManager.isBad(recordCode)) {
            return null;
        }
        List<Relation> relations = new ArrayList<>();
        if (relationType == null) {
            LOGGER.warn("The relationship query does not specify a relationship type，left code is {}", recordCode);
            return null;
        }
        MetadataFacade facade = MetadataFacade.newFacade();
        ItemView c = facade.getLinkRecord(relationType);
        OptionKind type;
        if ((type = RelationPartitioner.typeOf(c)) == null) {
            LOGGER.warn("The storage type of {} is missing or incorrect", c.getName());
            return null;
        }
        switch (type) {
            case WithRelationCode:
                break;
            case WithRTCode:
                // The table and columns here come from facade.getLinkTypeOrThrow for this type,
                // not from the view's handler.
                String sql = buildSql(SELECT_RIGHT_BY_TYPE_SQL, facade.getLinkTypeOrThrow(relationType));
                namedJdbcTemplate().getJdbcTemplate().query(sql, new Object[]{recordCode, relationType}, new ResultSetExtractor<Object>() {
                    @Override
                    public final Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                        while (rs.next()) {
                            relations.add(new RelationRecord(recordCode, relationType, rs.getString(1)));
                        }
                        return null;
                    }
                });
                break;
            case WithoutRTCode2One:
                 // Only this view's own column is read from the host row, so a one-column relation
                 // yields at most one result.
                 collectRelationsOf(recordCode, c, relations);
                 break;
            case WithoutRTCode2Multi:
                queryRightCodes(recordCode, c, relations);
             break;
        }
        return relations;
    }

    @Transactional(readOnly = true,propagation = Propagation.SUPPORTS)
    @Override
    public FGRelationCorrelation queryRelation(RelationCriteriaSource relationCondition) {
        BothRelationCriterion condition = relationCondition.criterion();
        Collection<String> primary = condition.getInHostRecordCodes();
        if (primary == null || primary.size() != 1) {
            return null;
        }
        RelationStore datas = new RelationStore(condition.getHostModelCode(),primary.iterator().next());
        SqlFragment part = new RelationSqlBuilder(relationCondition);
        // The dialect comes from the live template so the builder can produce SQL for that
        // database.
        String sql = part.getSql(SqlDialectRouter.resolveDbType(namedJdbcTemplate()));
        Map<String, Object> criteriaMap = CriterionMapUtil.toMap(part.getValues());
        namedJdbcTemplate().query(sql, criteriaMap, new ResultSetExtractor<List<Relation>>() {
            public final List<Relation> extractData(ResultSet rs) throws SQLException, DataAccessException {
                List<Relation> relations = new ArrayList<>();
                while (rs.next()) {
                    Long relationType = rs.getLong(2);
                    String rightRecordCode = rs.getString(3);
                    datas.addRelation(relationType, rightRecordCode);
                }
                // This list is always empty and its value is dropped; the result is built up in
                // datas instead.
                return relations;
            }
        });
        return datas;
    }


    @Transactional(readOnly = true,propagation = Propagation.SUPPORTS)
    @Override
    public List<Relation> queryRelation(RelationQuery queryRelationParameter) {
        if (queryRelationParameter == null) {
            return null;
        }
        SqlFragment part = new QueryBuilder(queryRelationParameter, SqlDialectRouter.resolveDbType(namedJdbcTemplate())).buildPagedQuery();
        if (part == null) {
            return null;
        }
        String sql = part.getSql(SqlDialectRouter.resolveDbType(namedJdbcTemplate()));
        Map<String, Object> criteriaMap = CriterionMapUtil.toMap(part.getValues());
        return namedJdbcTemplate().query(sql, criteriaMap, new ResultSetExtractor<List<Relation>>() {
            public final List<Relation> extractData(ResultSet rs) throws SQLException, DataAccessException {
                List<Relation> relations = new ArrayList<>();
                while (rs.next()) {
                    String leftRecordCode = rs.getString(1);
                    Long relationType = rs.getLong(2);
                    String rightRecordCode = rs.getString(3);
                    relations.add(new RelationRecord(leftRecordCode, relationType, rightRecordCode));
                }
                return relations;
            }
        });
    }
    /**
     * Converts any value to a string through TypeConverter, giving null when the conversion gives
     * null.
     */
    private static String toStringValue(Object value) {
        String strValue;
        if ((strValue = (String) TypeConverter.convert(value, AttributeValueType.STRING)) == null) {
            return null;
        }
        return strValue;
    }
    @Transactional(readOnly = true,propagation = Propagation.SUPPORTS)
    @Override
    public Integer queryRelationCount(RelationQuery queryRelationParameter) {
        if (queryRelationParameter == null) {
            return null;
        }
        SqlFragment part = new QueryBuilder(queryRelationParameter, SqlDialectRouter.resolveDbType(namedJdbcTemplate())).buildPlainQuery();
        if (part == null) {
            return null;
        }
        String sql = part.getSql(SqlDialectRouter.resolveDbType(namedJdbcTemplate()));
        Map<String, Object> criteriaMap = CriterionMapUtil.toMap(part.getValues());
        return namedJdbcTemplate().query(sql, criteriaMap, new ResultSetExtractor<Integer>() {
            public final Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
                if (rs.next()) {
                    return rs.getInt(1);
                }
                return null;
            }
        });
    }

    @Override
    public void removeHistory(String modelCode, String recordCode) {
        StringBuilder sql = new StringBuilder(" delete from  ");
        sql.append(RelationBuilderImpl.detailTableName(modelCode));
        sql.append(" where ");
        sql.append("abp0001");
        sql.append(" =? ");
        namedJdbcTemplate().getJdbcTemplate().update(sql.toString(),new Object[]{recordCode});
    }

}

/*
 * Loads cell and group filter definitions for one program code in a single UNION ALL query, then
 * caches them. The first call to getCells or getGroups runs loadFilters. loadFilters builds both
 * SQL branches, passes the text through ProgramCodeRewriter, and asks the executor for values
 * grouped by the label column. Each group is sorted into the cell or group list by its parsed
 * FilterType label. Later calls return the cached lists with no refresh, and each entry is a
 * pipe-joined string of one definition's columns.
 */
package com.renvavex.core.metadata2;

import com.valnoza.query2.ProgramCodeRewriter;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.schema.FilterSchema;
import com.renvavex.core.meta.type.FilterType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilterLoader implements FilterSchema {
    private static Logger logger = LoggerFactory.getLogger(FilterLoader.class);
    private SqlExecutor database;
    private ProgramCodeRewriter sqlEngine;

    private static int constantFive = 5;
    private static int constantThree = 3;
    private static int constantFour = 4;
    private List<String> cellFilters = null;
    private List<String> groupFilters = null;

    public FilterLoader() {
        // A null program code and a null executor, so the default connection from DbConnections is
        // used.
        this(null,null);
    }

    private FilterLoader(Long programCode) {
      this(programCode, null);
    }

    public FilterLoader(Long programCode, SqlExecutor database) {
        sqlEngine = new ProgramCodeRewriter(programCode);
        if(database == null){
            this.database = DbConnections.getInstance().createDefault();
        } else {
            this.database = database;
        }

    }

    /**
     * Both lists are replaced only after the query succeeds. Even an empty or null result leaves
     * them non-null, so the query is not repeated.
     */
    private synchronized void loadFilters() {
        List<String> cells = new ArrayList<>();
        List<String> groups = new ArrayList<>();
        String unionSql = buildUnionSql();
        // Map keys are the label column text; each must parse as an integer. Otherwise
        // Integer.parseInt throws, the cached lists stay null, and the next getter call tries the
        // query again.
        Map<String, Collection<String>> groupedMap = database.queryGrouped(this.sqlEngine.rewriteQuery(unionSql));
        if (groupedMap != null) {
            groupedMap.forEach((key, collection) -> {
                // Labels other than CELL and GROUP match no case, so their rows are dropped.
                FilterType type =FilterType.fromLabel(Integer.parseInt(key));
                switch (type) {
                    case CELL:
                        cells.addAll(collection);
                        // This return leaves only the current lambda call and moves on to the next
                        // map entry.
                        return;
                    case GROUP:
                        groups.addAll(collection);
                        return;
                }
            });
        }
        groupFilters = groups;
        cellFilters = cells;
    }

    private String buildUnionSql(){
        StringBuilder builder = new StringBuilder();
        builder.append(criterionSql());
        builder.append(" union all ");
        builder.append(groupSql());
        // The trailing terminator is part of the text given to both the rewriter and the executor.
        builder.append(" ; ");
        return builder.toString();
    }

    private static String criterionSql(){
        StringBuilder builder = new StringBuilder();
        builder.append(" select ");
        // The first column carries FilterType.CELL's label, so loadFilters can tell the two
        // branches apart after the union.
        builder.append(FilterType.CELL.getLabel());
        builder.append(" label, ");
        // Produces six fields, for example 5|Age|AGE|>|18|2 for id 5 in group 2.
        builder.append("concat(id,'|',name,'|',item_code,'|',operator,'|',value,'|',group_id) value ");
        builder.append("from t_cc_mi_filter_criterion where 1=1   @and @program_code ");
        return builder.toString();
    }
    private static String groupSql(){
        StringBuilder builder = new StringBuilder();

                    builder.append(" SELECT ");
                    builder.append(FilterType.GROUP.getLabel());
                    builder.append(" label, ");
                    // COALESCE turns a null pid into 0 and null relation columns into a single
                    // space, so a group always yields ten pipe-separated fields.
                    builder.append("concat(id,'|',name,'|',logical_operator,'|',COALESCE(pid,0),'|',COALESCE(in_relation_type,' '),'|',COALESCE(ex_relation_type, ' '),'|',COALESCE(in_left_code, ' '),'|',COALESCE(ex_left_code, ' '),'|',COALESCE(in_right_code, ' '),'|',COALESCE(ex_right_code, ' ')) value ");
                    // Each subquery carries its own markers, so groups and relation groups are
                    // filtered by program separately before the left join. A group with no
                    // t_cc_mi_filter_rgroup row still appears, with the space defaults.
                    builder.append("FROM (select * from t_cc_mi_filter_group where 1=1 @and @program_code ) ");
                    builder.append(" a left join (select * from t_cc_mi_filter_rgroup where 1=1 @and @program_code ) ");
                    builder.append(" b on ");
                    builder.append("a.id=b.group_id ");
        return builder.toString();
    }
    /**
     * 导出细条件定义
     */
    @Override
    public  final List<String> getCells() {
        // Null means not loaded yet, while an empty list means it was loaded and found no rows.
        if (cellFilters == null) {
            loadFilters();
        }
        return cellFilters;
    }


    /**
     * 导出组条件定义
     */
    @Override
    public  final List<String> getGroups() {
        if (groupFilters == null) {
            loadFilters();
        }
        return groupFilters;
    }
}

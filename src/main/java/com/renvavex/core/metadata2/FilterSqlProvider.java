/*
 * Returns the same cell and group definitions as FilterLoader, but in a single-column form and
 * without caching. Each getter builds its SQL, rewrites the @and and @program_code markers through
 * ProgramCodeRewriter, and returns the executor's string list, so every call hits the database.
 * From outside the class, instances can only be built with the no-argument constructor, which
 * passes a null program code.
 */
package com.renvavex.core.metadata2;

import com.valnoza.query2.ProgramCodeRewriter;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.schema.FilterSchema;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilterSqlProvider  implements FilterSchema {
    private static Logger logger = LoggerFactory.getLogger(FilterSqlProvider.class);
    private SqlExecutor database;
    private ProgramCodeRewriter sqlEngine;

    private static int constantFive = 5;
    private static int constantThree = 3;
    private static int constantFour = 4;

    public FilterSqlProvider() {
       // Both private constructors end here with a null program code.
       this(null, null);
    }

    private FilterSqlProvider(Long programCode) {
        this(programCode, null);
    }

    private FilterSqlProvider(Long programCode, SqlExecutor database) {
        sqlEngine = new ProgramCodeRewriter(programCode);
        this.database = DbConnections.getInstance().createDefault();
    }

    /**
     * 导出细条件定义
     */
    @Override
    public  final List<String> getCells() {
        StringBuilder murder = new StringBuilder();
        murder.append("select ");
        // Same six-field pipe format as FilterLoader's cell branch, but with no label column,
        // because each query reads only one kind.
        murder.append("concat(id,'|',name,'|',item_code,'|',operator,'|',value,'|',group_id) ");
        murder.append("from t_cc_mi_filter_criterion where 1=1 ");
        murder.append("  @and ");
        murder.append("@program_code ");
        // The rewrite happens per call on freshly built text, so the result follows the program
        // code fixed at construction.
        return database.queryStrings(sqlEngine.rewriteQuery(murder.toString()));
    }


    /**
     * 导出组条件定义
     */
    @Override
    public  final List<String> getGroups() {
        StringBuilder murder = new StringBuilder();
        murder.append("SELECT ");
        // Nulls become 0 or a single space, so every row keeps ten pipe-separated fields.
        murder.append("concat(id,'|',name,'|',logical_operator,'|',COALESCE(pid,0),'|',COALESCE(in_relation_type,' '),'|',COALESCE(ex_relation_type, ' '),'|',COALESCE(in_left_code, ' '),'|',COALESCE(ex_left_code, ' '),'|',COALESCE(in_right_code, ' '),'|',COALESCE(ex_right_code, ' ')) ");
        // Both sides of the left join are narrowed by their own marker, and groups without a
        // relation row are still returned.
        murder.append("FROM (select * from t_cc_mi_filter_group where 1=1 @and @program_code ) ");
        murder.append(" a left join (select * from t_cc_mi_filter_rgroup where 1=1 @and @program_code ) ");
        murder.append(" b on ");
        murder.append("a.id=b.group_id ");
        return database.queryStrings(sqlEngine.rewriteQuery(murder.toString()));
    }
}

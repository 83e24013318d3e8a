/*
 * Fetches the same four structure lookup sets as plain string lists, running a separate query for
 * each on every call and keeping nothing between calls. Each getter builds its SQL, passes it
 * through the rewriter built from the program code id, and returns what queryStrings on the
 * executor gives back. Each query selects one concatenated column, so the strings have the
 * delimited layouts of the value column in StrucLookupCache, with no label.
 */
package com.renvavex.core.metadata2;

import com.valnoza.query2.ProgramCodeRewriter;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.schema.StructureSchema;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StrucLookupSource implements StructureSchema {

    /**
     * Rewriter holding the program code id; every query text goes through its rewriteQuery.
     */
    private ProgramCodeRewriter sqlExecutor;
    private SqlExecutor lookupService;

    private static final Logger logger = LoggerFactory.getLogger(StrucLookupSource.class);

    /**
     * Passes a null program code id on to the rewriter.
     */
    public StrucLookupSource() {
        this(null, null);
    }

    private StrucLookupSource(Long programCodeId) {
        this(programCodeId, null);
    }

    /**
     * The executor comes from the DbConnections default.
     */
    private StrucLookupSource(Long programCodeId, SqlExecutor lookupService) {
        this.sqlExecutor = new ProgramCodeRewriter(programCodeId);
        this.lookupService = DbConnections.getInstance().createDefault();
    }

    @Override
    public final List<String> getBaseItems() {

        // The 20 fields from a.id to instruction are joined by '@,@'; nulls become -1, 999 for
        // c_order, and empty or null text becomes ' ' or 'LOSE', so each field keeps its slot.
        // LEFT JOINs keep base rows without side-table matches and repeat those with several.
        String sql =
                new StringBuilder("SELECT ")
                        .append(" CONCAT(a.id, '@,@', type, '@,@',  title, '@,@', a.opt, '@,@', COALESCE(c_order, 999), '@,@', COALESCE(parent_id, -1), '@,@',COALESCE(subenum_id, -1), '@,@',COALESCE(value_type, -1), '@,@',COALESCE(NULLIF(item_code,''), ' '), '@,@',COALESCE(pointer, -1), '@,@',COALESCE(NULLIF(ref_item_code,''), ' ') ")
                        .append(", '@,@',COALESCE(filter_group_id, -1), '@,@',COALESCE(NULLIF(default_value,''), 'LOSE') , '@,@',COALESCE(NULLIF(rule_max,''), 'LOSE'), '@,@',COALESCE(NULLIF(rule_min,''), 'LOSE'), '@,@',COALESCE(NULLIF(rule_pattern,''), 'LOSE'), '@,@',COALESCE(NULLIF(rule_false_message,''), 'LOSE'), '@,@',COALESCE(NULLIF(rule_required,''), 'LOSE'), '@,@',COALESCE(NULLIF(rule_function,''), 'LOSE') ")
                        .append(", '@,@',COALESCE(NULLIF(instruction,''), 'LOSE')) ")
                        .append(" FROM (select * from  t_cc_struc_base where 1=1 @and @program_code ) a  LEFT JOIN  (select * from  t_cc_struc_field_subenum where 1=1 @and @program_code ) b ON a.id = b.sb_id   LEFT JOIN (select * from  t_cc_struc_field_value where 1=1 @and @program_code ) c ON a.id = c.sb_id  ")
                        .append(" LEFT JOIN (select * from  t_cc_struc_micode where 1=1 @and @program_code ) d ON a.id = d.sb_id LEFT JOIN (select * from  t_cc_struc_pointer where 1=1 @and @program_code ) e ON a.id = e.sb_id  LEFT JOIN (select * from  t_cc_struc_rref where 1=1 @and @program_code ) f ON a.id = f.sb_id LEFT JOIN (select * from  t_cc_struc_filter where 1=1 @and @program_code ) i ON a.id = i.sb_id ")
                        .append(" ;")
                        .toString();

        // Each string in the list is one result row's single column.
        return this.lookupService.queryStrings(sqlExecutor.rewriteQuery(sql));
    }

    @Override
    public final List<String> getStrucRelationTypes() {
        // The inner join returns only base ids with a relation row, as id|model_relation_type,
        // such as 12|3.
        String sql =
                new StringBuilder("SELECT ")
                        .append(" CONCAT(a.id, '|',model_relation_type ) ")
                        .append(" FROM t_cc_struc_base a  inner JOIN  t_cc_struc_relation b ON a.id = b.sb_id where 1=1 @and @a.program_code @and @b.program_code ")
                        .toString();

        return this.lookupService.queryStrings(sqlExecutor.rewriteQuery(sql));
    }

    @Override
    public final List<String> getModules() {

        // Ten '@,@'-separated slots end with END; ref_module_name comes from group_concat over
        // modules reached through models that have a ref_model_code, grouped by ss.sb_id and
        // joined back on c_struc_id.
        String sql =
                new StringBuilder("SELECT concat(c_name,'@,@',c_title,'@,@',c_struc_id,'@,@',COALESCE(NULLIF(c_enum_mapping_id,''), 1),'@,@',COALESCE(NULLIF(c_code_name,''), ' '),'@,@',COALESCE(NULLIF(c_title_name,''), ' '),'@,@',COALESCE(NULLIF(a.ref_module_name,''),' '),'@,@',id,'@,@',COALESCE(NULLIF(c_order,999), 999),'@,@END') ")
                        .append("FROM (select * from  t_cb_config_module where 1=1 and @program_code ) m left join (SELECT ss.sb_id, group_concat(cm.c_name) ref_module_name ")
                        .append("FROM (select * from t_cc_mi_model where ref_model_code is not null and @program_code )m left join t_cc_struc_micode s   on s.item_code=m.code left join t_cc_struc_micode ss on ss.item_code=m.ref_model_code left join ")
                        .append("t_cb_config_module cm on s.sb_id=cm.c_struc_id  group by ss.sb_id) a on m.c_struc_id= a.sb_id order by id asc ")
                        .append(";")
                        .toString();

        return this.lookupService.queryStrings(sqlExecutor.rewriteQuery(sql));
    }

    @Override
    public final List<String> getStrucRefs() {
        // Sorted by left id; a pair 4 and 9 gives 4,9,end.
        String sql =
                new StringBuilder("SELECT ")
                        .append("concat(sb_id_left,',',sb_id_right,',end') ")
                        .append("FROM t_cc_struc_ref_struc where 1=1 @and @program_code  order by sb_id_left asc ")
                        .toString();

        return this.lookupService.queryStrings(sqlExecutor.rewriteQuery(sql));
    }
}

/*
 * Loads four kinds of structure lookup rows (base items, relation types, modules and
 * structure-to-structure references) with one UNION ALL query and keeps them in memory for the
 * life of the instance. Each sub-query tags its rows with a group code in a label column and packs
 * the row's fields into one delimited string in a value column. The grouped result is keyed by
 * that label and split into four lists. The lists stay null until the first getter runs
 * loadLookups, and all getters and the loader synchronize on the instance.
 */
package com.renvavex.core.metadata2;

import com.valnoza.query2.ProgramCodeRewriter;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.schema.StructureSchema;
import com.renvavex.core.metadata.constant.StrucLookupGroup;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StrucLookupCache implements StructureSchema {

    /**
     * Rewriter built from the program code id; each query text passes through its rewriteQuery
     * before it reaches lookupService.
     */
    private ProgramCodeRewriter sqlExecutor;
    /**
     * Executor that runs the rewritten query; the one passed in, or the DbConnections default when
     * none is given.
     */
    private SqlExecutor lookupService;

    /**
     * Null means not loaded yet; loadLookups fills all four at once, so the first call to any
     * getter loads the other three as well.
     */
    private List<String> baseValues = null;
    private List<String> relationValues = null;
    private List<String> moduleValues = null;
    private List<String> strucRefValues = null;

    private static final Logger logger = LoggerFactory.getLogger(StrucLookupCache.class);

    public StrucLookupCache() {
        this(null, null);
    }

    private StrucLookupCache(Long programCodeId) {
        this(programCodeId, null);
    }

    public StrucLookupCache(Long programCodeId, SqlExecutor lookupService) {
        this.sqlExecutor = new ProgramCodeRewriter(programCodeId);
        if (lookupService == null) {
            this.lookupService = DbConnections.getInstance().createDefault();
        } else {
            this.lookupService = lookupService;
        }
    }

    /**
     * The lists are created before the query runs, so if the query fails they stay empty but
     * non-null and later getters do not load again.
     */
    private synchronized void loadLookups() {
        baseValues = new ArrayList<>();
        relationValues = new ArrayList<>();
        moduleValues = new ArrayList<>();
        strucRefValues = new ArrayList<>();

        String sql = buildUnionSql();

        // Result maps each label value, as text, to the value strings of the rows that carry it.
        Map<String, Collection<String>> grouped = lookupService.queryGrouped(sqlExecutor.rewriteQuery(sql));

        // A null result leaves all four lists empty.
        if (grouped != null) {

            // 遍历每一组
            grouped.forEach((key, values) -> {
                // The label key is parsed as an int and mapped to its group; a row built by
                // buildRelationSql carries the RELATIONTYPE code and lands in relationValues.
                StrucLookupGroup type = StrucLookupGroup.fromCode(Integer.parseInt(key));

                // A group with no case here adds nothing.
                switch (type) {
                    case BASE:
                        baseValues.addAll(values);
                        break;
                    case MODULE:
                        moduleValues.addAll(values);
                        break;
                    case RELATIONTYPE:
                        relationValues.addAll(values);
                        break;
                    case STRUCREFSTRUC:
                        strucRefValues.addAll(values);
                        break;
                }
            });
        }
    }

    /**
     * UNION ALL needs every part to yield the same two columns, label then value, which each
     * builder keeps.
     */
    private String buildUnionSql() {
        StringBuilder unionSql = new StringBuilder();
        unionSql.append(buildBaseSql());
        unionSql.append(" union all ");

        unionSql.append(buildRelationSql());
        unionSql.append(" union all ");

        unionSql.append(buildModuleSql());
        unionSql.append(" union all ");

        unionSql.append(buildStrucRefSql());
        unionSql.append(" ; ");

        return unionSql.toString();
    }


    /**
     * LEFT JOINs keep a base row even when a side table has no match for its id, and repeat it
     * when a side table has several. Null numbers become -1 (999 for c_order) and empty or null
     * text becomes ' ' or 'LOSE', so every one of the 20 fields from a.id to instruction keeps its
     * slot between '@,@' separators; a row with null c_order gives 999 in the fifth slot.
     */
    private static String buildBaseSql() {
        /**
         * 规整基础字段
         */
        String sql =
                new StringBuilder(" SELECT ").append(StrucLookupGroup.BASE.getCode()).append(" label, CONCAT(a.id, '@,@', type, '@,@',  title, '@,@', a.opt, '@,@', COALESCE(c_order, 999), '@,@', COALESCE(parent_id, -1), '@,@',COALESCE(subenum_id, -1), '@,@',COALESCE(value_type, -1), '@,@',COALESCE(NULLIF(item_code,''), ' '), '@,@',COALESCE(pointer, -1), '@,@',COALESCE(NULLIF(ref_item_code,''), ' ') ")
                        .append(", '@,@',COALESCE(filter_group_id, -1), '@,@',COALESCE(NULLIF(default_value,''), 'LOSE') , '@,@',COALESCE(NULLIF(rule_max,''), 'LOSE'), '@,@',COALESCE(NULLIF(rule_min,''), 'LOSE'), '@,@',COALESCE(NULLIF(rule_pattern,''), 'LOSE'), '@,@',COALESCE(NULLIF(rule_false_message,''), 'LOSE'), '@,@',COALESCE(NULLIF(rule_required,''), 'LOSE'), '@,@',COALESCE(NULLIF(rule_function,''), 'LOSE') ")
                        .append(", '@,@',COALESCE(NULLIF(instruction,''), 'LOSE'))   ")
                        .append("value FROM (select * from  t_cc_struc_base where 1=1 @and @program_code ) a  LEFT JOIN  (select * from  t_cc_struc_field_subenum where 1=1 @and @program_code ) b ON a.id = b.sb_id   LEFT JOIN (select * from  t_cc_struc_field_value where 1=1 @and @program_code ) c ON a.id = c.sb_id  ")
                        .append(" LEFT JOIN (select * from  t_cc_struc_micode where 1=1 @and @program_code ) d ON a.id = d.sb_id LEFT JOIN (select * from  t_cc_struc_pointer where 1=1 @and @program_code ) e ON a.id = e.sb_id  LEFT JOIN (select * from  t_cc_struc_rref where 1=1 @and @program_code ) f ON a.id = f.sb_id LEFT JOIN (select * from  t_cc_struc_filter where 1=1 @and @program_code ) i ON a.id = i.sb_id ")
                        .toString();

        return sql;
    }

    /**
     * The inner join keeps only base ids that have a relation row; id 12 with relation type 3
     * gives 12|3.
     */
    private static String buildRelationSql() {
        /**
         * 规整关联关系模式
         */
        String sql =
                new StringBuilder("SELECT ").append(StrucLookupGroup.RELATIONTYPE.getCode()).append(" label, CONCAT(a.id, '|',model_relation_type ) value  FROM t_cc_struc_base a  inner JOIN  t_cc_struc_relation b ON a.id = b.sb_id where 1=1 @and @a.program_code @and @b.program_code ")
                        .toString();

        return sql;
    }

    /**
     * The outer select wraps an ordered derived table to add the label. The value has ten
     * '@,@'-separated slots ending with END, and ref_module_name is the group_concat of module
     * names joined in through the model's ref_model_code, one group per ss.sb_id.
     */
    private static String buildModuleSql() {
        /**
         * 规整关联模块
         */
        String sql =
                new StringBuilder("SELECT ").append(StrucLookupGroup.MODULE.getCode()).append(" label,value from (select  concat(c_name,'@,@',c_title,'@,@',c_struc_id,'@,@',COALESCE(NULLIF(c_enum_mapping_id,''), 1),'@,@',COALESCE(NULLIF(c_code_name,''), ' '),'@,@',COALESCE(NULLIF(c_title_name,''), ' '),'@,@',COALESCE(NULLIF(a.ref_module_name,''),' '),'@,@',id,'@,@',COALESCE(NULLIF(c_order,999), 999),'@,@END')  value FROM (select * from  t_cb_config_module where 1=1 @and @program_code ) m left join (SELECT ss.sb_id, group_concat(cm.c_name) ref_module_name FROM ")
                        .append("(select * from t_cc_mi_model where ref_model_code is not null @and @program_code )m left join t_cc_struc_micode s   on s.item_code=m.code left join t_cc_struc_micode ss on ss.item_code=m.ref_model_code left join ")
                        .append(" t_cb_config_module cm on s.sb_id=cm.c_struc_id where 1=1 @and @s.program_code @and @ss.program_code @and @cm.program_code  group by ss.sb_id) a on  m.c_struc_id= a.sb_id order by id asc ) a ")
                        .toString();

        return sql;
    }

    /**
     * Each value is left id, right id, then the word end; a pair 4 and 9 gives 4,9,end.
     */
    private static String buildStrucRefSql() {
        /**
         * 规整结构引用连接
         */
        String sql =
                new StringBuilder("SELECT ").append(StrucLookupGroup.STRUCREFSTRUC.getCode()).append(" label, value from (select concat(sb_id_left,',',sb_id_right,',end') value FROM t_cc_struc_ref_struc where 1=1 @and @program_code  order by sb_id_left asc ) a ")
                        .toString();
        return sql;
    }

    @Override
    public final synchronized List<String> getBaseItems() {
        if (baseValues == null) loadLookups();
        return baseValues;
    }

    @Override
    public final synchronized List<String> getStrucRefs() {
        if (strucRefValues == null) loadLookups();
        return strucRefValues;
    }

    @Override
    public final synchronized List<String> getStrucRelationTypes() {
        if (relationValues == null) loadLookups();
        return relationValues;
    }

    @Override
    public final synchronized List<String> getModules() {
        if (moduleValues == null) loadLookups();
        return moduleValues;
    }
}

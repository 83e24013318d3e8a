/*
 * Caches metadata rows for one program code, read lazily from the database in one combined query.
 * Each private *Sql method builds a SELECT that yields a numeric label taken from QueryType and a
 * delimited value string. buildAllQuery joins these with union all, and loadLists passes the text
 * through session.rewriteQuery and database.queryGrouped, then files each label's group into its
 * own list. Every synchronized list getter calls loadLists only while its own list is still null,
 * and loadLists fills every list, so the first call to any list getter loads them all. The
 * executor's database type decides the SQL text of two fragments.
 */
package com.renvavex.core.metadata2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.valnoza.query2.ProgramCodeRewriter;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.carboncore.schema.ModelSchema;
import com.renvavex.core.metadata.types.QueryType;

/**
 * 物理模型基本信息缓存
 */
@SuppressWarnings("all")
public class MetadataCache implements ModelSchema {

	/**
	 *  枚举项
	 */
	private List<String> enumItems;
	/**
	 * 枚举项关系
	 */
	private List<String> enumItemXgsons;
	/**
	 * 可编辑枚举
	 */
	private List<String> enumAppEditables;
	/**
	 * 物理模型-基础信息
	 */
	private List<String> basicItems;
	/**
	 * 物理模型-值
	 */
	private List<String> itemValues;
	/**
	 * 物理模型-模型
	 */
	private List<String> modelItems;
	/**
	 * 物理模型-统计
	 */
	private List<String> statModelItems;
	/**
	 * 联动
	 */
	private List<String> cascades;
	/**
	 * 枚举
	 */
	private List<String> enums;
	/**
	 * 文档模型
	 */
	private List<String> files;
	/**
	 * 计算
	 */
	private List<String> calculatedItems;
	/**
	 * 物理模型-二级
	 */
	private List<String> twoLevels;
	/**
	 * 物理模型-参照
	 */
	private List<String> references;
	/**
	 * 物理模型-关系类型
	 */
	private List<String> relationTypes;
	/**
	 * 物理模型-枚举映射
	 */
	private List<String> enumMappings;
	/**
	 * 物理模型-SQL
	 */
	private List<String> sqlStats;
	/**
	 * 物理模型-英文别名枚举
	 */
	private List<String> enAliases;
	/**
	 * 物理模型-关系分组
	 */
	private List<String> relationGroups;
	/**
	 * 数据库索引
	 */
	private List<String> dbIndexes;

	/**
	 * Built from the program code in the constructor; it rewrites the combined SQL before it runs,
	 * and it is where getProgramId and EnumQuery read the program code back from.
	 */
	private ProgramCodeRewriter session;
	private static Logger logger;
	/**
	 * Runs the combined query and reports the database type that sqlStatSql and enAliasSql branch
	 * on; assigned once, in the constructor.
	 */
	private SqlExecutor database;

	static {
		LoggerFactory.getLogger(MetadataCache.class);
	}

	/**
	 * Chains through the private constructor to the two-argument one with a null program code and
	 * a null executor, so the default connection is used.
	 */
	public MetadataCache() {
		this(null);
	}

	private MetadataCache(Long programCode) {
		this(null, null);
	}

	/**
	 * Every list starts as null, which the getters read as not yet loaded; no query runs here.
	 */
	public MetadataCache(Long programCode, SqlExecutor database) {
		this.enumItems = null;
		this.enumItemXgsons = null;
		this.enumAppEditables = null;
		this.basicItems = null;
		this.itemValues = null;
		this.modelItems = null;
		this.statModelItems = null;
		this.cascades = null;
		this.enums = null;
		this.files = null;
		this.calculatedItems = null;
		this.twoLevels = null;
		this.references = null;
		this.relationTypes = null;
		this.enumMappings = null;
		this.sqlStats = null;
		this.enAliases = null;
		this.relationGroups = null;
        this.dbIndexes = null;

		// The program code, possibly null, is kept only inside the rewriter.
		session = new ProgramCodeRewriter(programCode);

		// A caller-supplied executor wins; otherwise DbConnections.getInstance() is called and
		// DbConnections.createDefault() supplies the executor.
		if (database != null) {
			this.database = database;
		} else {
			DbConnections.getInstance();
			this.database = DbConnections.createDefault();
		}
	}


	/**
	 * 同步加载全部元数据列表
	 */
	private synchronized void loadLists() {

		// Every list is replaced with a fresh empty list before the query runs, so afterwards no
		// field is null and the getters never call this again, even when the query returned no
		// rows or a null map.
		enumItems = new ArrayList<>();
		enumItemXgsons = new ArrayList<>();
		enumAppEditables = new ArrayList<>();
		basicItems = new ArrayList<>();
		itemValues = new ArrayList<>();
		modelItems = new ArrayList<>();
		statModelItems = new ArrayList<>();
		cascades = new ArrayList<>();
		enums = new ArrayList<>();
		files = new ArrayList<>();
		calculatedItems = new ArrayList<>();
		twoLevels = new ArrayList<>();
		references = new ArrayList<>();
		relationTypes = new ArrayList<>();
		enumMappings = new ArrayList<>();
		sqlStats = new ArrayList<>();
		this.enAliases = new ArrayList<>();
		relationGroups = new ArrayList<>();
        dbIndexes = new ArrayList<>();
        
		// One round trip fetches all nineteen kinds of metadata; the @and @ markers left in the
		// text are handed to session.rewriteQuery before queryGrouped executes it.
		String sql = buildAllQuery();

		Map<String, Collection<String>> map = this.database
				.queryGrouped(session.rewriteQuery(sql));

		// Groups are keyed by the label column as text; a key that is not an integer makes
		// Integer.parseInt throw NumberFormatException, which ends the loop with the lists that
		// were not reached still empty.
		if (map != null)
			map.forEach((key, collection) -> {
                // The label code picks the target list, so rows are routed by label and never by
                // their position in the union.
                QueryType queryType = QueryType.fromCode(Integer.parseInt(key));
                switch (queryType) {
                case ENUMITEM:
                    enumItems.addAll(collection);
                    break;
                case BASICITEM:
                    basicItems.addAll(collection);
                    break;
                case ITEMVALUE:
                    itemValues.addAll(collection);
                    break;
                case MODELITEM:
                    modelItems.addAll(collection);
                    break;
                case STATMODELITEM:
                    statModelItems.addAll(collection);
                    break;
                case CASCADE:
                    cascades.addAll(collection);
                    break;
                case ENUN:
                    enums.addAll(collection);
                    break;
                case CALCULATED:
                    calculatedItems.addAll(collection);
                    break;
                case TWOLEVEL:
                    twoLevels.addAll(collection);
                    break;
                case REFERENCE:
                    references.addAll(collection);
                    break;
                case RELATIONTYPE:
                    relationTypes.addAll(collection);
                    break;
                case ENUMMAPPING:
                    enumMappings.addAll(collection);
                    break;
                case SQLSTAT:
                    sqlStats.addAll(collection);
                    break;
                case ENENUMALIAS:
                    enAliases.addAll(collection);
                    break;
                case RELATIONGROUP:
                    relationGroups.addAll(collection);
                    break;
                case ENUMITEMXGSON:
                	enumItemXgsons.addAll(collection);
                    break;
                case FILE:
                	files.addAll(collection);
                    break;
                case ENUMAPPEDITABLE:
                	enumAppEditables.addAll(collection);
                    break;
                case DBINDEX:
                	dbIndexes.addAll(collection);
                    break;
                // Codes that have no case here are dropped without notice.
                default:
                    break;
                }

			});
	}
	
	/**
	 * Every fragment selects exactly two columns, label and value, which union all needs to
	 * combine them. sqlStatSql and enAliasSql read this.database, so this must run after the
	 * constructor has set it, as it does when called from loadLists.
	 */
	private String buildAllQuery() {
		StringBuilder query = new StringBuilder();
		
		query.append(enumItemSql());
		query.append(" union all ");
        query.append(enumItemXgsonSql());
        query.append(" union all ");
        query.append(enumAppEditableSql());
        query.append(" union all ");
		query.append(basicItemSql());
		query.append(" union all ");
		query.append(itemValueSql());
		query.append(" union all ");
		query.append(modelItemSql());
		query.append(" union all ");
		query.append(statModelItemSql());
		query.append(" union all ");
		query.append(cascadeSql());
		query.append(" union all ");
		query.append(enumSql());
        query.append(" union all ");
        query.append(fileSql());
        query.append(" union all ");
		query.append(calculatedSql());
		query.append(" union all ");
		query.append(twoLevelSql());
		query.append(" union all ");
		query.append(referenceSql());
		query.append(" union all ");
		query.append(relationTypeSql());
		query.append(" union all ");
		query.append(enumMappingSql());
		query.append(" union all ");
		query.append(sqlStatSql());
		query.append(" union all ");
		query.append(enAliasSql());
		query.append(" union all ");
		query.append(relationGroupSql());
        query.append(" union all ");
        query.append(dbIndexSql());
		query.append(" ; ");
		return query.toString();
	}
	
	private static String enumItemSql() {
		StringBuilder sql = new StringBuilder();

		sql.append(" select ").append(QueryType.ENUMITEM.getCode())
				.append(" label, concat ('@,@',id,'@,@',parent_id,'@,@',name,'@,@',COALESCE(NULLIF(css,''),' '),'@,@',COALESCE(NULLIF(corder,''),9999),'@,@end') value from t_cc_casenum_item where parent_id !=1 and using_state=1  @and @program_code  union all ");
		// Child order: c.corder 0 and i.corder 5 gives 5, c.corder 3 gives 3, and a null c.corder
		// falls through the case as null and COALESCE turns it into 9999.
		sql.append(" select ").append(QueryType.ENUMITEM.getCode())
				.append(" label, concat ('@,@',c.child_id,'@,@',subsection_id,'@,@',i.name,'@,@',COALESCE(NULLIF(i.css,''),' '),'@,@',COALESCE(case c.corder when 0 then i.corder else c.corder end,9999),'@,@end') value from t_cc_casenum_subsection_child c inner join  t_cc_casenum_item i on c.child_id=i.id where i.using_state=1 @and @c.program_code @and @i.program_code ");

		return sql.toString();
	}
	
    /**
     * Comma-separated id, name, ancestors_id and generation of active rows, with no defaults and
     * no end token, so a null column goes into concat unchanged.
     */
    private static String enumItemXgsonSql() {
        StringBuilder sql = new StringBuilder();

        sql.append(" select ").append(QueryType.ENUMITEMXGSON.getCode())
                .append(" label, concat( id,',',name,',',ancestors_id,',',generation) value from t_cc_casenum_xgrandson where using_state=1  @and @program_code ");

        return sql.toString();
    }
    
    /**
     * Uses select distinct; order falls back to 9999, but unlike enumItemSql the value has neither
     * a leading separator nor an end token.
     */
    private static String enumAppEditableSql() {
        StringBuilder sql = new StringBuilder();

        sql.append(" select distinct ").append(QueryType.ENUMAPPEDITABLE.getCode())
                .append(" label,  concat(id,'@,@',parent_id,'@,@',name,'@,@',COALESCE(corder,9999)) value from t_cc_casenum_item where app_editable =1 and using_state=1   @and @program_code ");

        return sql.toString();
    }
    
    private static String basicItemSql() {
        StringBuilder sql = new StringBuilder();

        sql.append(new StringBuilder(" SELECT ").append(QueryType.BASICITEM.getCode())
                .append("  label, ")
                .append("concat(code,'@,@',name,'@,@',type,'@,@',COALESCE(NULLIF(parent,''),' '),'@,@',belong_model,'@,@',COALESCE(NULLIF(description,''),' '),'@,@',COALESCE(NULLIF(instruction,''),'LOSE'),'@,@',COALESCE(NULLIF(ename,''),'LOSE'),'@,@end') value from t_cc_model_item where using_state =1   @and @program_code ")
                .toString());

        return sql.toString();
    }
    
    private static String itemValueSql() {
        StringBuilder sql = new StringBuilder();

        sql.append(new StringBuilder(" SELECT ").append(QueryType.ITEMVALUE.getCode())
                .append(" label, ")
                .append(" concat('@,@',COALESCE(NULLIF(item_code,''),'LOSE'),'@,@',COALESCE(NULLIF(col_role,''),201),'@,@',COALESCE(NULLIF(data_type,''),105),'@,@',COALESCE(NULLIF(data_length,''),' '),'@,@',COALESCE(NULLIF(belong_table,''),'LOSE'),'@,@',COALESCE(NULLIF(col_name,''),'LOSE'),'@,@',COALESCE(NULLIF(default_value,''),'LOSE')")
                .append(",'@,@',COALESCE(NULLIF(value_rule_exe_points,''),'LOSE'),'@,@',COALESCE(NULLIF(value_rule_max,''),'LOSE'),'@,@',COALESCE(NULLIF(value_rule_min,''),'LOSE'),'@,@',COALESCE(NULLIF(value_rule_pattern,''),'LOSE'),'@,@',COALESCE(NULLIF(value_rule_message,''),'LOSE'),'@,@',COALESCE(NULLIF(value_rule_required,''),'LOSE'),'@,@',COALESCE(NULLIF(value_rule_function,''),'LOSE'),'@,@',COALESCE(NULLIF(storage_type,''),1),'@,@end') ")
                .append(" value FROM t_cc_mi_rdb_metadata where 1=1  @and @program_code ")
                .toString());

        return sql.toString();
    }
    
    /**
     * Comma-separated with a trailing ',end'; flag columns default to 0, data_type to 103 and the
     * text columns to a space, so eleven fields always precede the end token.
     */
    private static String modelItemSql() {
        StringBuilder sql = new StringBuilder();

        sql.append(new StringBuilder(" SELECT ").append(QueryType.MODELITEM.getCode())
                .append(" label, ")
                .append(" concat(code,',',COALESCE(NULLIF(need_history,''),0),',',COALESCE(NULLIF(record_need_cache,''),0),',',COALESCE(NULLIF(need_running_logger,''),0),',',COALESCE(NULLIF(primary_col_name,''),' '),',',COALESCE(NULLIF(data_type,''),103),',',COALESCE(NULLIF(relation_need_cache,''),0),',',COALESCE(NULLIF(allow_specify_pkvalue,''),0),',',COALESCE(NULLIF(ref_model_code,''),' '),',',COALESCE(NULLIF(struct_id,''),' '),',',COALESCE(NULLIF(module_id,''),' '),',end') value FROM t_cc_mi_model where 1=1   @and @program_code ")
                .toString());

        return sql.toString();
    }
    
    /**
     * Starts from model items and left joins the stat table on code, so an item of one of the
     * three listed ModelType codes with no stat row still appears, with source_code as a space and
     * filter_id as 0. Each side is filtered by program code inside its own subquery.
     */
    private static String statModelItemSql() {
        StringBuilder sql = new StringBuilder();

        sql.append(new StringBuilder(" SELECT ").append(QueryType.STATMODELITEM.getCode())
                .append(" label, ")
                .append(" concat(a.code,',',COALESCE(NULLIF(b.source_code,''),' '),',',COALESCE(NULLIF(filter_id,''),0),',end') value  FROM (select * from t_cc_model_item where 1=1 @and @program_code ) a left join (select * from  t_cc_mi_model_stat where 1=1 @and @program_code )  b on a.code=b.code where a.type in (")
                .append(ModelType.STAT_MODEL.getCode()).append(",").append(ModelType.SQL_MODEL.getCode()).append(",")
                .append(ModelType.QUERY_MODEL.getCode()).append(") ").toString());

        return sql.toString();
    }
    
    /**
     * Code, level and sub_code joined by commas, with no defaults for empty or null columns.
     */
    private static String cascadeSql() {
        StringBuilder sql = new StringBuilder();

        sql.append(new StringBuilder(" select ").append(QueryType.CASCADE.getCode())
                .append(" label, ")
                .append(" concat(code,',',level,',',sub_code) value from t_cc_mi_cascade where 1=1  @and @program_code ")
                .toString());

        return sql.toString();
    }
    
    /**
     * Code and pid joined by a single comma, with no end token.
     */
    private static String enumSql() {
        StringBuilder sql = new StringBuilder();

        sql.append(new StringBuilder(" SELECT ").append(QueryType.ENUN.getCode())
                .append(" label, ")
                .append(" concat(code,',',pid) value FROM t_cc_mi_enum where 1=1  @and @program_code ")
                .toString());

        return sql.toString();
    }
    
    private static String fileSql() {
        StringBuilder sql = new StringBuilder();

        sql.append(new StringBuilder(" SELECT ").append(QueryType.FILE.getCode())
                .append(" label, ")
                .append(" concat(code,'@,@',COALESCE(NULLIF(create_thn,''),'0'),'@,@',COALESCE(NULLIF(create_icon,''),'0'),'@,@end') value FROM t_cc_mi_file where 1=1  @and @program_code ")
                .toString());

        return sql.toString();
    }
	
    /**
     * Three selects share the CALCULATED label and use ',,' as the separator with a trailing
     * ',,end', giving five fields each: code, a kind number, expression text, filter and a last
     * numeric field.
     */
    private static String calculatedSql() {
        StringBuilder sql = new StringBuilder();

        // The kind field is c.type defaulting to 101 in the first branch, the constant 2 for items
        // whose parent has type 501, and the constant 3 for stat facts; the last field is 0 except
        // in the third branch, where it is updrill_func_type or 0. Missing expressions become a
        // space through the left join and COALESCE.
        sql.append(new StringBuilder(" SELECT  ").append(QueryType.CALCULATED.getCode())
                .append(" label, ")
                .append(" concat(code,',,',COALESCE(NULLIF(c.type,''),101),',,',COALESCE(NULLIF(e.code_txt,''),' '),',,',COALESCE(NULLIF(filter_id,''),0) ,',,',0,',,end') value FROM (select * from  t_cc_mi_calculated where 1=1 @and @program_code ) c left join (select * from  t_cc_mi_cal_express where 1=1 @and @program_code ) e on c.express_id=e.id   union all  ")
                .append("SELECT ")
                .append(QueryType.CALCULATED.getCode()).append(" label, ")
                .append("concat(a.code,',,',2,',,',COALESCE(e.code_txt,' '),',,',0 ,',,',0,',,end') value FROM  (select aa.* from  t_cc_model_item aa inner join t_cc_model_item bb on aa.parent=bb.code where bb.type =501   @and @bb.program_code   @and @aa.program_code ) a left join (select * from  t_cc_mi_stat_dimension where 1=1 @and @program_code ) c on a.code=c.code left join (select * from  t_cc_mi_cal_express where 1=1 @and @program_code ) e on c.express_id=e.id    union all ")
                .append(" SELECT ").append(QueryType.CALCULATED.getCode())
                .append(" label, ")
                .append("concat(code,',,',3,',,',COALESCE(e.code_txt,' '),',,',COALESCE(filter_id,0) ,',,',COALESCE(updrill_func_type,0),',,end') value FROM  (select * from  t_cc_mi_stat_fact where 1=1 @and @program_code ) c left join  (select * from  t_cc_mi_cal_express where 1=1 @and @program_code ) e on c.express_id=e.id  ")
                .toString());

        return sql.toString();
    }
	
    /**
     * The left join keeps twolevel rows that have no mapping; their mapping columns then enter
     * concat as null.
     */
    private static String twoLevelSql() {
        StringBuilder sql = new StringBuilder();

        sql.append(new StringBuilder(" SELECT ").append(QueryType.TWOLEVEL.getCode())
                .append(" label, ")
                .append("concat(code,',',mlgroup_code,',',enum_item_code,',',value_item_code,',',enum_id) value  FROM (select * from  t_cc_mi_twolevel where 1=1 @and @program_code ) a left join (select * from  t_cc_mi_twolevel_mapping where 1=1 @and @program_code ) b on a.mapping_id=b.id ")
                .toString());

        return sql.toString();
    }
    
    /**
     * add_new_ref defaults to 0 and is followed by ',end'; the other four columns are taken as
     * stored.
     */
    private static String referenceSql() {
        StringBuilder sql = new StringBuilder();

        sql.append(new StringBuilder(" SELECT ").append(QueryType.REFERENCE.getCode())
                .append(" label, ")
                .append(" concat(code,',',model_code,',',recognition_code,',',show_code,',',COALESCE(NULLIF(add_new_ref,''),0),',end') value  FROM t_cc_mi_reference   where 1=1 @and @program_code ")
                .toString());

        return sql.toString();
    }
    
    /**
     * A self-join on reverse_code fetches the type_code of the reverse relation type, written as 0
     * when there is none; storage_group and using_state also default to 0.
     */
    private static String relationTypeSql() {
        StringBuilder sql = new StringBuilder();

        sql.append(new StringBuilder(" select ").append(QueryType.RELATIONTYPE.getCode())
                .append(" label, ")
                .append(" concat(a.type_code,',',a.name,',',a.left_model_code,',',a.right_model_code,',',COALESCE(NULLIF(b.type_code,'') ,0),',', a.relation_type,',', a.giant,',',COALESCE(NULLIF(a.storage_group,''),0),',',COALESCE(NULLIF(a.using_state,''),0)) value from t_cc_model_relation_type a left\tjoin t_cc_model_relation_type b \ton a.reverse_code=b.type_code  @and b.@program_code where  1=1   @and a.@program_code ")
                .toString());

        return sql.toString();
    }
	
    /**
     * id and name are joined by a dot rather than a comma, with no defaults.
     */
    private static String enumMappingSql() {
        StringBuilder sql = new StringBuilder();

        sql.append(new StringBuilder(" select ").append(QueryType.ENUMMAPPING.getCode())
                .append(" label, ")
                .append(" concat(id,'.',name) value from t_cc_casenum_mapping where 1=1   @and @program_code ")
                .toString());

        return sql.toString();
    }
    
    /**
     * An instance method because it branches on this.database: MySQL gets char(), any other type
     * gets chr(). Both strip carriage returns and line feeds from sql_txt into spaces, so the
     * stored SQL becomes a single line, and the three fields are separated by '@@$@@'.
     */
    private String sqlStatSql() {
        StringBuilder sql = new StringBuilder();

        if (DatabaseType.MYSQL == this.database.getDatabaseType()) {
            sql.append(new StringBuilder("SELECT ").append(QueryType.SQLSTAT.getCode())
                    .append(" label, ")
                    .append(" concat(b.belong_model,'@@$@@',a.code,'@@$@@',replace(replace(sql_txt,char(13),' '),char(10),' ')) value FROM t_cc_mi_stat_factgroup a inner join t_cc_model_item b on a.code=b.code where 1=1   @and @a.program_code   @and @b.program_code ")
                    .toString());
        } else {
            sql.append(new StringBuilder("SELECT ").append(QueryType.SQLSTAT.getCode())
                    .append(" label, ")
                    .append(" concat(b.belong_model,'@@$@@',a.code,'@@$@@',replace(replace(sql_txt,chr(13),' '),chr(10),' ')) value FROM t_cc_mi_stat_factgroup a inner join t_cc_model_item b on a.code=b.code where 1=1   @and @a.program_code   @and @b.program_code ")
                    .toString());
        }

        return sql.toString();
    }
    
    /**
     * Joins each active item whose parent_id is not 1 to its parent and to its non-empty alias
     * rows, then groups so each item, parent and mapping_id gives one row, with fields separated
     * by '|'. MySQL collects the aliases with GROUP_CONCAT, other types with string_agg; an item
     * with aliases a and b under one mapping ends with '|a,b|' followed by that mapping_id.
     */
    private String enAliasSql() {
        StringBuilder sql = new StringBuilder();

        if (DatabaseType.MYSQL == this.database.getDatabaseType()) {
            sql.append(new StringBuilder(" SELECT ").append(QueryType.ENENUMALIAS.getCode())
                    .append(" label, ")
                    .append(" CONCAT(c.id, '|', c.name, '|', a.id,'|',a.name,'|', GROUP_CONCAT(b.alias_name SEPARATOR ','),'|',b.mapping_id) value ")
                    .append(" FROM t_cc_casenum_item a inner JOIN  t_cc_casenum_item c ON a.parent_id = c.id  inner JOIN ")
                    .append(" t_cc_casenum_mapping_alias b ON a.id = b.basic_item_id WHERE a.using_state = 1 AND a.parent_id != 1  ")
                    .append(" and ( b.alias_name is not null and b.alias_name!='')  ")
                    .append(" @and @a.program_code   ").append(" @and @b.program_code   ").append(" @and @c.program_code  ")
                    .append(" GROUP BY a.id,c.id,c.name,a.name,b.mapping_id ").toString());

        } else {
            sql.append(new StringBuilder(" SELECT ").append(QueryType.ENENUMALIAS.getCode())
                    .append(" label, ")
                    .append(" CONCAT(c.id, '|', c.name, '|', a.id,'|',a.name,'|', string_agg(b.alias_name, ','),'|',b.mapping_id) value ")
                    .append(" FROM t_cc_casenum_item a inner JOIN  t_cc_casenum_item c ON a.parent_id = c.id  inner JOIN ")
                    .append(" t_cc_casenum_mapping_alias b ON a.id = b.basic_item_id WHERE a.using_state = 1 AND a.parent_id !=1  ")
                    .append(" and ( b.alias_name is not null and b.alias_name!='')  ")
                    .append(" @and @a.program_code   ").append(" @and @b.program_code   ").append(" @and @c.program_code  ")
                    .append(" GROUP BY a.id ,c.id,c.name,a.name,b.mapping_id ").toString());
        }

        return sql.toString();
    }
    
    /**
     * Only active groups with a table_name are read; storage_mode defaults to 1, col_name and
     * primary_col_name to a space.
     */
    private static String relationGroupSql() {
        StringBuilder sql = new StringBuilder();

        sql.append(new StringBuilder(" SELECT ").append(QueryType.RELATIONGROUP.getCode())
                .append(" label, ")
                .append(" concat(id,',',COALESCE(NULLIF(storage_mode,''),1),',',name,',',table_name,',',COALESCE(NULLIF(col_name,''),' '),',',COALESCE(NULLIF(primary_col_name,''),' '),',',model_code) value FROM t_cc_model_relation_group a where table_name is not null and using_state=1 @and @a.program_code ")
                .toString());

        return sql.toString();
    }
    
    /**
     * Yields one row per index item, ordered by c_index inside the subquery; the left join
     * together with item_code is not null drops any index that has no items.
     */
    private static String dbIndexSql() {
        StringBuilder sql = new StringBuilder();

        sql.append(new StringBuilder(" select ").append(QueryType.DBINDEX.getCode())
                .append(" label, value from  ")
                .append("(select  concat( a.id,'@,@',a.belong_model,'@,@',a.type,'@,@',b.item_code,'@,@end') value ")
                .append("from t_cc_mi_rdb_index a left join  t_cc_mi_rdb_index_item b ")
                .append("on a.id=b.belong_index where item_code is not null @and @a.program_code ")
                .append("order by b.c_index ) a ")
                .toString());

        return sql.toString();
    }
	
	/**
	 * Returns the shared internal list, not a copy, so callers see the cached contents directly
	 * and any change they make. The null check and the load both hold this object's monitor, so
	 * concurrent first calls run the query only once.
	 */
	@Override
	public final synchronized List<String> getEnumItems() {
		if (this.enumItems == null)
			loadLists();
		return this.enumItems;
	}
	
	@Override
	public final synchronized List<String> getEnumItemsXGson() {
		if (this.enumItemXgsons == null)
			loadLists();
		return this.enumItemXgsons;
	}
	
	@Override
    public final synchronized List<String> getEnumAppedItables() {
        if (this.enumAppEditables == null)
            loadLists();
        return this.enumAppEditables;
    }

	@Override
	public final synchronized List<String> getBasicItems() {
		if (this.basicItems == null)
			loadLists();
		return this.basicItems;
	}

	@Override
	public final synchronized List<String> getItemValues() {
		if (this.itemValues == null)
			loadLists();
		return this.itemValues;
	}

	@Override
	public final synchronized List<String> getModelItems() {
		if (this.modelItems == null)
			loadLists();
		return this.modelItems;
	}

	@Override
	public final synchronized List<String> getStatModelItems() {
		if (this.statModelItems == null)
			loadLists();
		return this.statModelItems;
	}

	@Override
	public final synchronized List<String> getCascades() {
		if (this.cascades == null)
			loadLists();
		return this.cascades;
	}

	@Override
	public final synchronized List<String> getEnums() {
		if (this.enums == null)
			loadLists();
		return this.enums;
	}
	
    @Override
    public final synchronized List<String> getFiles() {
        if (this.files == null)
            loadLists();
        return this.files;
    }

	@Override
	public final synchronized List<String> getCalculated() {
		if (this.calculatedItems == null)
			loadLists();
		return this.calculatedItems;
	}

	@Override
	public final synchronized List<String> getTwoLevels() {
		if (this.twoLevels == null)
			loadLists();
		return this.twoLevels;
	}

	@Override
	public final synchronized List<String> getReferences() {
		if (this.references == null)
			loadLists();
		return this.references;
	}

	@Override
	public final synchronized List<String> getRelationTypes() {
		if (this.relationTypes == null)
			loadLists();
		return this.relationTypes;
	}

	@Override
	public final synchronized List<String> getRelationGroups() {
		if (this.relationGroups == null)
			loadLists();
		return this.relationGroups;
	}

	@Override
	public final synchronized List<String> getEnumMappings() {
		if (this.enumMappings == null)
			loadLists();
		return this.enumMappings;
	}

	@Override
	public final synchronized List<String> getSqlStats() {
		if (this.sqlStats == null)
			loadLists();
		return this.sqlStats;
	}

	@Override
	public final synchronized List<String> getEnAliases() {
		if (this.enAliases == null)
			loadLists();
		return this.enAliases;
	}

	@Override
	public final List<String> getAppEnums() {
		return new EnumQuery(this.session.getProgramCode(), this.database).getAppEnums();
	}

	@Override
	public final List<String> getCarboncoreParams() {
		return new EnumQuery(this.session.getProgramCode(), this.database).getCarboncoreParams();
	}

	@Override
	public final Long getProgramId() {
		return this.session.getProgramCode();
	}

	@Override
        public final synchronized List<String> getDbIndexes() {
            if (this.dbIndexes == null)
                loadLists();
            return this.dbIndexes;
        }
}

/*
 * Loads model metadata rows from configuration tables through SQL, returning each row packed into
 * one delimited string. Every query text passes through the shared ProgramCodeRewriter, which
 * handles the "@and @" markers, before the shared SqlExecutor runs it with positional parameters.
 * Each method stands alone and can be called in any order once the object is built. Enum-query and
 * parameter lookups are handed to EnumQuery, which gets the same program code and executor.
 */
package com.renvavex.core.metadata2;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.valnoza.query2.ProgramCodeRewriter;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.carboncore.schema.ModelSchema;

public class ModelMetadataLoader implements ModelSchema {

	private ProgramCodeRewriter sqlRewriter;
	/**
	 * Executor shared by every query here and passed on to EnumQuery; queryStrings binds its
	 * trailing arguments to the "?" placeholders in order.
	 */
	private SqlExecutor queryRunner;

	/**
	 * Both arguments end up null, so the rewriter is built with a null program code.
	 */
	public ModelMetadataLoader() {
		this(null);

	}

	private ModelMetadataLoader(Long programCode) {
		this(null, null);
	}

	/**
	 * The executor always comes from the default connection of DbConnections.getInstance(),
	 * whatever is passed in.
	 */
	private ModelMetadataLoader(Long programCode, SqlExecutor queryRunner) {
		this.sqlRewriter = new ProgramCodeRewriter(programCode);
		this.queryRunner = DbConnections.getInstance().createDefault();
	}

	@Override
	public final List<String> getEnumItems() {
		// Two result sets are combined: plain items whose parent_id differs from the first bound
		// 1, and subsection children. In the second branch a child order of 0 falls back to the
		// item's own order, so c.corder 0 with i.corder 5 yields 5. An empty css becomes a single
		// space, and an empty or null order becomes 9999.
		String sql = "select concat ('@,@',id,'@,@',parent_id,'@,@',name,'@,@',COALESCE(NULLIF(css,''),' '),'@,@'"
				+ ",COALESCE(NULLIF(corder,''),9999),'@,@end') from t_cc_casenum_item where parent_id !=? and using_state=?  @and @program_code "
				+ "union all " + "select  concat ('@,@',c.child_id,'@,@',subsection_id,'@,@',i.name,'@,@',"
				+ "COALESCE(NULLIF(i.css,''),' '),'@,@',COALESCE(case c.corder when 0 then i.corder else c.corder end,9999),'@,@end') "
				+ "from t_cc_casenum_subsection_child c inner join t_cc_casenum_item i "
				+ "on c.child_id=i.id where i.using_state=? @and @c.program_code @and @i.program_code ;";
		// Binds 1 to parent_id, then 1 to each using_state check in the two branches.
		return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sql), 1, 1, 1);
	}

	@Override
	public final List<String> getEnumItemsXGson() {
		String sql = "select concat( id,',',name,',',ancestors_id,',',generation) from t_cc_casenum_xgrandson where using_state=?  @and @program_code ";
		return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sql), 1);
	}

	@Override
	public final List<String> getEnumAppedItables() {
		String sql = " select distinct concat(id,'@,@',parent_id,'@,@',name,'@,@',COALESCE(corder,9999)) "
				+ "from t_cc_casenum_item where app_editable =? and using_state=?   @and @program_code ;";
		return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sql), 1, 1);
	}

	@Override
	public final List<String> getBasicItems() {
		// 1,型号要使用，不使用就不load了
		int using_state = 1;
		final StringBuilder sb = new StringBuilder();
		// An empty or null parent or description becomes a single space, while instruction and
		// ename become the literal LOSE.
		sb.append(
				"SELECT concat(code,'@,@',name,'@,@',type,'@,@',COALESCE(NULLIF(parent,''),' '),'@,@',belong_model,'@,@'")
				.append(",COALESCE(NULLIF(description,''),' '),'@,@',COALESCE(NULLIF(instruction,''),'LOSE'),'@,@',")
				.append("COALESCE(NULLIF(ename,''),'LOSE'),'@,@end')  from t_cc_model_item ")
				.append("where using_state = ?   @and @program_code ");
		return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()), using_state);
	}

	@Override
	public final List<String> getItemValues() {
		final StringBuilder sb = new StringBuilder();
		// The table has no bound parameters; "where 1=1" gives the trailing marker a WHERE clause
		// to follow. Empty columns get fixed defaults: col_role 201, data_type 105, storage_type
		// 1, a space for data_length, and LOSE for the text fields.
		sb.append("SELECT"
				+ " concat('@,@',COALESCE(NULLIF(item_code,''),'LOSE'),'@,@',COALESCE(NULLIF(col_role,''),201)")
				.append(",'@,@',COALESCE(NULLIF(data_type,''),105),'@,@',COALESCE(NULLIF(data_length,''),' ')")
				.append(",'@,@',COALESCE(NULLIF(belong_table,''),'LOSE'),'@,@',COALESCE(NULLIF(col_name,''),'LOSE')")
				.append(",'@,@',COALESCE(NULLIF(default_value,''),'LOSE'),'@,@'")
				.append(",COALESCE(NULLIF(value_rule_exe_points,''),'LOSE'),'@,@'")
				.append(",COALESCE(NULLIF(value_rule_max,''),'LOSE'),'@,@',COALESCE(NULLIF(value_rule_min,''),'LOSE')")
				.append(",'@,@',COALESCE(NULLIF(value_rule_pattern,''),'LOSE'),'@,@'")
				.append(",COALESCE(NULLIF(value_rule_message,''),'LOSE'),'@,@'")
				.append(",COALESCE(NULLIF(value_rule_required,''),'LOSE'),'@,@'")
				.append(",COALESCE(NULLIF(value_rule_function,''),'LOSE'),'@,@'")
				.append(",COALESCE(NULLIF(storage_type,''),1),'@,@end')").append(" FROM t_cc_mi_rdb_metadata")
				.append(" where 1=1").append("  @and @program_code ");
		return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()));
	}

	@Override
	public final List<String> getModelItems() {
		final StringBuilder sb = new StringBuilder();
		// Uses plain commas rather than "@,@". Empty flags default to 0, data_type to 103, and
		// empty key or reference columns to a single space.
		sb.append("SELECT concat(code,',',COALESCE(NULLIF(need_history,''),0),',',COALESCE(NULLIF(record_need_cache,'')")
				.append(",0),',',COALESCE(NULLIF(need_running_logger,''),0),',',COALESCE(NULLIF(primary_col_name,'')")
				.append(",' '),',',COALESCE(NULLIF(data_type,''),103),',',COALESCE(NULLIF(relation_need_cache,'')")
				.append(",0),',',COALESCE(NULLIF(allow_specify_pkvalue,''),0),',',COALESCE(NULLIF(ref_model_code,'')")
				.append(",' '),',',COALESCE(NULLIF(struct_id,''),' '),',',COALESCE(NULLIF(module_id,''),' ')")
				.append(",',end')  FROM t_cc_mi_model")
				.append(" where 1=1  ")
				.append(" @and @program_code  ;");
		return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()));
	}

	@Override
	public final List<String> getStatModelItems() {
		final StringBuilder sb = new StringBuilder();
		// Each side of the join carries its own program-code marker. The left join keeps model
		// items that have no stat row, so source_code becomes a space and filter_id becomes 0.
		sb.append("SELECT concat(a.code,',',COALESCE(NULLIF(b.source_code,''),' ')").append(",',',COALESCE(NULLIF(")
				.append("filter_id,''),0),',end') FROM ").append("(select * from t_cc_model_item where 1=1 ")
				.append("@and @program_code ").append(
						") a left join (select * from  t_cc_mi_model_stat where 1=1 @and @program_code )  b on a.code=b.code ")
				.append("where a.type in (?,?,?)");
		// The three placeholders restrict a.type to the stat, SQL and query model codes.
		return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()), ModelType.STAT_MODEL.getCode(),
				ModelType.SQL_MODEL.getCode(), ModelType.QUERY_MODEL.getCode());
	}

	@Override
	public final List<String> getCascades() {
		final StringBuilder sb = new StringBuilder();
		sb.append("select concat(code,',',level,',',sub_code) from t_cc_mi_cascade where 1=1 ")
				.append(" @and @program_code ");
		return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()));
	}

	@Override
	public final List<String> getEnums() {
		final StringBuilder sb = new StringBuilder();
		sb.append("SELECT concat(code,',',pid) FROM t_cc_mi_enum")
				.append(" where 1=1 ")
				.append(" @and @program_code ");
		return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()));
	}

	@Override
	public final List<String> getFiles() {
		final StringBuilder sb = new StringBuilder();
		// Empty create_thn or create_icon values become the string '0'.
		sb.append("SELECT ")
				.append("concat(code,'@,@',COALESCE(NULLIF(create_thn,''),'0'),'@,@',COALESCE(NULLIF(create_icon,'')")
				.append(",'0'),'@,@end') FROM t_cc_mi_file")
				.append(" where 1=1 ")
				.append(" @and @program_code ");
		return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()));
	}

	@Override
	public final List<String> getCalculated() {
		final StringBuilder sb = new StringBuilder();
		// The three branches are tagged in their second field: the calculated type (default 101),
		// the constant 2 for dimension items and 3 for stat facts. The fields are separated by
		// ",,". The fifth field is 0 for the first two branches and updrill_func_type (default 0)
		// for facts. Every branch left-joins the expression table, so a missing expression gives a
		// space.
		sb.append(" SELECT ")
				.append("concat(code,',,',COALESCE(NULLIF(c.type,''),101),',,',COALESCE(NULLIF(e.code_txt,''),' ')")
				.append(",',,',COALESCE(NULLIF(filter_id,''),0) ,',,',0,',,end') FROM (select * from  t_cc_mi_calculated ")
				.append("where 1=1 @and @program_code ").append(") c left join (select * from  t_cc_mi_cal_express where ")
				.append("1=1 @and @program_code ").append(") e on c.express_id=e.id ").append(
						"  union all "
								+ " SELECT concat(a.code,',,',2,',,',COALESCE(e.code_txt,' '),',,',0 ,',,',0,',,end') FROM  (select aa.* from  t_cc_model_item aa inner join t_cc_model_item bb on aa.parent=bb.code where bb.type =?   @and @bb.program_code  "
								+ " @and @aa.program_code ")
				.append(") a left join (select * from  t_cc_mi_stat_dimension where 1=1 @and @program_code ")
				.append(") c on a.code=c.code left join (select * from  t_cc_mi_cal_express where 1=1 ")
				.append("@and @program_code ").append(") e on c.express_id=e.id  ").append(
						"  union all "
								+ " SELECT concat(code,',,',3,',,',COALESCE(e.code_txt,' '),',,',COALESCE(filter_id,0) ,',,',COALESCE(updrill_func_type,0),',,end') FROM  (select * from  t_cc_mi_stat_fact where 1=1 @and @program_code ")
				.append(") c left join  (select * from  t_cc_mi_cal_express where 1=1 ")
				.append("@and @program_code ").append(") e on c.express_id=e.id ; ");
		// The single bound value 501 fills bb.type, so the dimension branch takes only items whose
		// parent item has type 501.
		return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()), 501);
	}

	@Override
	public final List<String> getTwoLevels() {
		final StringBuilder sb = new StringBuilder();
		// The left join keeps two-level rows with no matching mapping.
		sb.append("SELECT ")
				.append(" concat(code,',',mlgroup_code,',',enum_item_code,',',value_item_code,',',enum_id) ").append(
						"  FROM (select * from  t_cc_mi_twolevel where 1=1 @and @program_code ")
				.append(") a left join (select * from  t_cc_mi_twolevel_mapping where 1=1 ")
				.append("@and @program_code ").append(") b on a.mapping_id=b.id ");
		return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()));
	}

	@Override
	public final List<String> getReferences() {
		final StringBuilder sb = new StringBuilder();
		sb.append("SELECT concat(code,',',model_code,',',recognition_code,',',show_code,',',COALESCE(NULLIF")
				.append("(add_new_ref,''),0),',end')  FROM t_cc_mi_reference")
				.append("   where 1=1 ")
				.append("@and @program_code ");
		return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()));
	}

	@Override
	public final List<String> getRelationTypes() {
		// Self-join from each relation type to its reverse through reverse_code. The reverse's
		// using_state check sits in the ON clause, so a missing or inactive reverse gives 0 rather
		// than dropping the row. The first bound 1 fills b.using_state and the second fills
		// a.using_state.
		return queryRunner
				.queryStrings(sqlRewriter.rewriteQuery(" select  "
						+ "concat(a.type_code,',',a.name,',',a.left_model_code,',',a.right_model_code,',',COALESCE(NULLIF(b.type_code,'')"
						+ " ,0"
						+ "),',', a.relation_type,',', a.giant,',',COALESCE(NULLIF(a.storage_group,''),0)) "
						+ "from t_cc_model_relation_type a left\t"
						+ "join t_cc_model_relation_type b \t"
						+ "on a.reverse_code=b.type_code and b.using_state=?"
						+ " @and b.@program_code "
						+ "where a.using_state=?   @and a.@program_code "),
						1, 1);
	}

	@Override
	public final List<String> getEnumMappings() {
		final StringBuilder sb = new StringBuilder();
		sb.append("select concat(id,'.',name) from t_cc_casenum_mapping")
				.append(" where 1=1  ")
				.append(" @and @program_code ");
		return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()));
	}

	@Override
	public final List<String> getSqlStats() {
		StringBuilder sb = new StringBuilder();
		// Carriage returns (13) and line feeds (10) in sql_txt become spaces, so each stored SQL
		// text fits on a single line. Fields are split by "@@$@@".
		sb.append("SELECT concat(b.belong_model,'@@$@@',a.code,'@@$@@',replace(replace(sql_txt,char(13),' '),char(10),' ')) ")
				.append("FROM")
				.append(" t_cc_mi_stat_factgroup a inner join t_cc_model_item b on a.code=b.code")
				.append(" where 1=1  ").append(" @and @a.program_code  ").append(" @and @b.program_code ");
		List<String> dics = queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()));
		// Only a null result triggers the second attempt; an empty list is returned as is.
		if (dics == null) {
			// retry with chr() instead of char()
			sb = new StringBuilder();
			sb.append("SELECT concat(b.belong_model,'@@$@@',a.code,'@@$@@',replace(replace(sql_txt,chr(13),' '),chr(10),' ')) ")
					.append("FROM")
					.append(" t_cc_mi_stat_factgroup a inner join t_cc_model_item b on a.code=b.code")
					.append(" where 1=1  ").append(" @and @a.program_code  ").append(" @and @b.program_code ");
			dics = queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()));
		}
		return dics;
	}

	@Override
	public final List<String> getEnAliases() {
		StringBuilder sb = new StringBuilder();
		// The aliases of each item are joined with commas by GROUP_CONCAT on MySQL and by
		// string_agg for any other database type. Rows with a null or empty alias are excluded
		// before grouping. The output uses '|' as separator: parent id and name, item id and name,
		// aliases, then mapping id.
		if (DatabaseType.MYSQL == queryRunner.getDatabaseType()) {
			sb.append(
					"SELECT  CONCAT(c.id, '|', c.name, '|', a.id,'|',a.name,'|', GROUP_CONCAT(b.alias_name SEPARATOR ','),'|',b.mapping_id)")
					.append("FROM t_cc_casenum_item a ")
					.append("inner JOIN  t_cc_casenum_item c ON a.parent_id = c.id  ")
					.append("inner JOIN  t_cc_casenum_mapping_alias b ON a.id = b.basic_item_id ")
					.append(
							"WHERE a.using_state = ? AND a.parent_id != ?   and ( b.alias_name is not null and b.alias_name!='')")
					.append("   @and @a.program_code   ")
					.append(" @and @b.program_code   ")
					.append(" @and @c.program_code  ").append(" GROUP BY a.id,c.id,c.name,a.name,b.mapping_id;");
			// The first bound 1 fills a.using_state and the second fills the parent_id exclusion.
			return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()), 1, 1);
		} else {
			sb = new StringBuilder();
			sb.append(
					"SELECT  CONCAT(c.id, '|', c.name, '|', a.id,'|',a.name,'|', string_agg(b.alias_name, ','),'|',b.mapping_id)")
					.append("FROM t_cc_casenum_item a ")
					.append("inner JOIN  t_cc_casenum_item c ON a.parent_id = c.id  ")
					.append("inner JOIN  t_cc_casenum_mapping_alias b ON a.id = b.basic_item_id ")
					.append(
							"WHERE a.using_state = ? AND a.parent_id != ?   and ( b.alias_name is not null and b.alias_name!='')")
					.append("   @and @a.program_code   ")
					.append(" @and @b.program_code   ")
					.append(" @and @c.program_code  ").append(" GROUP BY a.id ,c.id,c.name,a.name,b.mapping_id;");
			return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()), 1, 1);
		}
	}

	@Override
	public final List<String> getRelationGroups() {
		// Rows without a table_name are skipped. An empty storage_mode defaults to 1, and empty
		// column names default to a space.
		return queryRunner
				.queryStrings(sqlRewriter.rewriteQuery("SELECT concat(id,',',COALESCE(NULLIF(storage_mode,''),"
						+ "1"
						+ "),',',name,',',table_name,',',COALESCE(NULLIF(col_name,'')"
						+ ",' '),',',COALESCE(NULLIF(primary_col_name,''),' '),',',model_code) "
						+ "FROM t_cc_model_relation_group a where table_name is not null and using_state=? "
						+ "@and @a.program_code ;"), 1);
	}

	@Override
	public final List<String> getAppEnums() {
		// A new EnumQuery is built on each call, sharing this object's program code and executor.
		return new EnumQuery(this.sqlRewriter.getProgramCode(), queryRunner).getAppEnums();
	}

	@Override
	public final List<String> getCarboncoreParams() {
		return new EnumQuery(this.sqlRewriter.getProgramCode(), queryRunner).getCarboncoreParams();
	}

	@Override
	public final Long getProgramId() {
		// Returns the same value the rewriter holds, which is null when the public constructor is
		// used.
		return sqlRewriter.getProgramCode();
	}

	@Override
	public final List<String> getDbIndexes() {
		final StringBuilder sb = new StringBuilder();
		// There is one row per index column, and the left join plus the item_code not-null filter
		// keeps only indexes that have columns. Ordering by b.c_index lists each index's columns
		// in their stored position.
		sb.append("select concat( a.id,'@,@',a.belong_model,'@,@',a.type,'@,@',b.item_code,'@,@end') " ).append(
				"from t_cc_mi_rdb_index a left join  t_cc_mi_rdb_index_item b on a.id=b.belong_index " );
		sb.append("where item_code is not null" );
		sb.append(" @and @a.program_code "  );
		sb.append("order by b.c_index");
		return queryRunner.queryStrings(sqlRewriter.rewriteQuery(sb.toString()));
	}

	private static Logger logger = LoggerFactory.getLogger(ModelMetadataLoader.class);

}

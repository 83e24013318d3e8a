package com.renvavex.core.query.build;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RelationCriterion;
import com.renvavex.carbon.util.StringUidManager;
import com.renvavex.core.criteria7.CriteriaTranslator;
import com.renvavex.core.dao.model.ConditionSource;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.query.clause.JunctionCriterion;
import com.renvavex.core.query.clause.RecursionCondition;
import com.renvavex.core.query.clause.RelationCriterionCondition;
import com.renvavex.core.query.criteria2.MetadataNode;
import com.renvavex.core.query.meta.TableMeta;
import com.renvavex.core.query.relation.BaseQuery;
import com.renvavex.core.query.relation.InnerJoinQuery;
import com.renvavex.core.query.relation.JoinQuery;
import com.renvavex.core.query.relation.SqlFragment;
import com.renvavex.core.query.stat.StatQueryFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** 基于通用语法构建 动态联接查询
 * **/
final public class RelationQueryBuilder extends BaseQuery{
	private String modelCode;

	private Collection<JunctionCriterion> relations=new ArrayList<JunctionCriterion>();
	
	private Map<String,String> aliasMap;
	


	public RelationQueryBuilder(String modelCode, ProConJunction criterions,Map<String,Object> params,JoinQuery parent){
		super();
		this.buildQuery(modelCode, criterions, params, parent);
	}
	
	
	
	/**
	 * 构建表达式内部查询
	 */
	private void buildQuery(String modelCode, ProConJunction criterions,Map<String,Object> params,JoinQuery joinSql){
		this.modelCode=modelCode;
		//根据表达式，建立联接SQL（但不包括 引用的）
		Collection<TableMeta> captions=new ArrayList<TableMeta>();
		List<RelationCriterion> healthRelations=new ArrayList<RelationCriterion>();//关联条件，生成 inner join
		// translate may return null, in which case no joins or where conditions are added.
		List<TableMeta> metas = CriteriaTranslator.translate(criterions, 2);
		
		if(metas!=null){
			for(TableMeta meta:metas){
				if(meta instanceof RelationCriterionCondition){
					RelationCriterion relationCriterion = ((RelationCriterionCondition) meta).getCriterion()  ;
					if(relationCriterion!=null){
						healthRelations.add(relationCriterion);
					}
				}else if(!(meta instanceof RecursionCondition)){//递归条件不在此处理
					if(meta instanceof JunctionCriterion){//生成完整的in子查询。
						// The in-subquery node carries the subquery's own bind values, so they are
						// appended in place along with the other where conditions.
						InnerJoinQuery keys=new InnerJoinQuery((JunctionCriterion) meta);
						StringBuilder inSubQuery=new StringBuilder(((JunctionCriterion) meta).getText());//含有字段名
						inSubQuery.append(" in (");
						inSubQuery.append(keys.getSqlBuilder());//不含关键字，不回缩
						inSubQuery.append(" ) ");
						captions.add(new MetadataNode(null,null,inSubQuery.toString(),keys.getValues()));//分别处理
					}else{
						//暂无其他表达式类型
						captions.add(meta);
					}
				}
			}
		}
		//加载子查询
		//查找当前查询构建器
		
		
		ConditionSource mainSql=StatQueryFactory.getInstance().buildQuery(modelCode, params);
		StringBuilder sb=new StringBuilder(mainSql.getSql(null)) ;
		
		// Values start with those of the base SQL, then each inner join's values in join order,
		// then the where conditions' values, matching the placeholder order in the text.
		this.criteria=new ArrayList<>();
		this.criteria.addAll(mainSql.getValues());
		String uid=StringUidManager.newLowerCode6();
		// Without joins or conditions, the base SQL is used as is. Otherwise it is wrapped as a
		// subquery aliased by the new uid and selected as uid.*, so the joins add no columns.
		if(captions.isEmpty()&&healthRelations.isEmpty()){//无筛选需求
			sql=sb;
		}else{
			sql=new StringBuilder(new StringBuilder("select ").append(uid).append(".* from ").toString());
			SqlBuilder.wrapSubquery(sb, uid);
			sql.append(sb);
			String alias="abp0001";
			for(int i = 0; i < healthRelations.size(); i++){
				RelationCriterion relation=healthRelations.get(i);
				ProConJunction guestJunction = relation.getGuestJunction();
				SqlFragment keys=new JoinQuery(guestJunction.getModelCode(),guestJunction, true, false);
				
				SqlBuilder.appendToken(sql, "inner join");
				StringBuilder jb=keys.getSqlBuilder();
				SqlBuilder.wrapSubquery(jb, keys.getAlias());
				// Each joined subquery is wrapped in its own alias and joined to the uid alias,
				// with abp0001 passed as the column name argument for both sides.
				SqlBuilder.appendJoinOn(uid, alias, keys.getAlias(), alias, jb);
				sql.append(jb);
				criteria.addAll(keys.getValues());
			}
			SqlBuilder.appendWhereConditions(sql, criteria, captions);
		}
		
		// The uid is stored even when no wrapping took place.
		setUid(uid);
		
		int commentStart=sql.indexOf("/**");//同样用字符串模式,。
		int commentEnd=sql.indexOf("**/");
		int innerSqlStart=sql.indexOf("$innersql");
		// Replacement needs the placeholder and both markers at a position above 0, and a non-null
		// join query. The edits run from the end marker backward: with the layout start marker,
		// placeholder, end marker, each replacement only shifts text after the positions still to
		// be used, so the indexes found earlier stay valid. Each 3-character marker becomes a
		// space, and the 9-character placeholder becomes the join SQL.
		if(innerSqlStart>0){
			if(commentStart>0&&commentEnd>0){//辅助判断
				if(joinSql!=null){
					sql.replace(commentEnd, commentEnd+3, " ");
					sql.replace(innerSqlStart, innerSqlStart+9, joinSql.getSqlBuilder().toString()) ;
					sql.replace(commentStart, commentStart+3, " ");
					appendCriteriaSql(joinSql);
					this.criteria.addAll(joinSql.getValues()) ;
				}
			}
		}
	
	}
}

/*
 * Builds a grouped statistics SELECT over a data source that subclasses supply through
 * createSource, which this constructor calls partway through. Dimensions become select and
 * group-by columns, and each quantity template becomes an aggregate expression. The
 * before-junction filters the source, while the after-junction filters the grouped result through
 * an outer wrapping query. The sql and criteria fields inherited from BaseQuery are filled
 * entirely in the constructor, and criteria holds bind values in the order their placeholders
 * appear in the text.
 */
package com.renvavex.core.query.build;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.model.Kind;
import com.renvavex.core.criteria.model.RelationConjunction;
import com.renvavex.core.criteria7.CriteriaTranslator;
import com.renvavex.core.dao.model.CodedItem;
import com.renvavex.core.dao.model.NamedItem;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.field.meta.TemplateCondition;
import com.renvavex.core.query6.StatQueryParams;
import com.renvavex.core.query.relation.BaseQuery;
import com.renvavex.core.query.relation.JoinQuery;
import com.renvavex.core.query.relation.SqlFragment;
import com.renvavex.core.dao.model.SortableItem;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 基于通用语法构建 动态联接查询（用于统计查询） 
 * **/
abstract public class BaseQueryBuilder extends BaseQuery{
	
	/**
	 * Bind parameter map shared with subclasses; it is assigned before createSource runs, so an
	 * override can read it or replace it.
	 */
	protected Map<String,Object> params;
	 
	protected String modelCode;
	
	public BaseQueryBuilder(String modelCode,StatQueryParams queryParams,Map<String,Object> params,JoinQuery joinSql){
		super();
		this.params=params;
		this.modelCode=modelCode;
		Collection<NamedItem> dimensions=queryParams.getDimensions();//维度字段
		ProConJunction content=queryParams.getBeforeJunction();//前置条件
		ProConJunction great=queryParams.getAfterJunction();//后置条件（筛选）
		List<SortableItem> orders=queryParams.getSortItems();
		Collection<NamedItem> sqlItems=new HashSet<NamedItem>();
		
		//内层嵌套。 增加量列（包括若干汇总列；分析列、分析名）
		Collection<TemplateCondition> quantConditions=sqlNames.getFilterItems(modelCode);
		StringBuilder selectBuilder=new StringBuilder();
		StringBuilder groupByBuilder=new StringBuilder();
		StringBuilder sourceBuilder=new StringBuilder();
		// When no dimensions are given, every filter name of the model becomes a dimension whose
		// key and code are the same value.
		if(dimensions==null){//默认
			dimensions=new HashSet<NamedItem>();
			for(String code:sqlNames.getFilterNames(modelCode)){
				dimensions.add(new CodedItem(code));//默认独立字段为维度
			}
		}
		
		sqlItems.addAll(dimensions);
		Set<String> dimCodes=new HashSet<String>();
		for(NamedItem dim:dimensions){
			dimCodes.add(dim.getCode());
			SqlBuilder.appendToken(selectBuilder,",");
			if(dim.getKey().equals(dim.getCode())){
				SqlBuilder.appendToken(selectBuilder,dim.getKey());
			}else{
				SqlBuilder.appendToken(selectBuilder,dim.getKey()+" as "+dim.getCode());
			}
		}
		
		for(TemplateCondition quant:quantConditions){
			TemplateCondition template=quant;
			String fieldName=template.getSource().getCode();//默认字段
			SqlBuilder.appendToken(selectBuilder,",");
			String condition=template.getRendered().getRoleName();
			//更新量计算字段
			Kind group=template.getGroup();
			String quantity = null;
			// For AVG on condition amt, the sum of the count column times amt is divided by the
			// sum of the count column, so rows that are already averaged are re-weighted by their
			// counts. COUNT values are summed because each row already holds a count. With a null
			// group or any other kind, quantity stays null.
			if(group!=null){
				switch (group){
					// AVG is the sum of the value multiplied by its count column, divided by the
					// sum of the count column.
					case AVG:quantity=Kind.SUM.getFunction()+"("+ColumnNames.statCountName(condition)+"*"+condition+")/"+Kind.SUM.getFunction()+"("+ColumnNames.statCountName(condition)+")";
							//带计算数量列
				 			break;
					case COUNT:quantity=Kind.SUM.getFunction()+"("+condition+")";
							//计数列按求和汇总
			 				break;
					case MAX:
					case MIN:
					case SUM:quantity=group.getFunction()+"("+condition+")";
		 				break;
					 default:;
					
				}
			}
			
			// The aggregate is followed by the source field code, which acts as its column alias.
			// The same code is also requested from the source through sqlItems.
			SqlBuilder.appendToken(selectBuilder,quantity);
			SqlBuilder.appendToken(selectBuilder,fieldName);
			sqlItems.add(new CodedItem(fieldName));
		}
		
		for(NamedItem item:dimensions){
			SqlBuilder.appendToken(groupByBuilder,",");
			SqlBuilder.appendToken(groupByBuilder,item.getKey());
		}
		
		// Only the first comma is deleted, which is the leading separator added before the first
		// column.
		if(selectBuilder.length()>0){//删除第一个
			selectBuilder.deleteCharAt(selectBuilder.indexOf(","));
		}
		if(groupByBuilder.length()>0){
			groupByBuilder.deleteCharAt(groupByBuilder.indexOf(","));
		}
		
		// The source must be built after sqlItems is complete, because it receives the dimensions
		// plus every quantity field as its result columns.
		SqlFragment source=createSource(content, sqlItems, joinSql);		
		
		this.sql= new StringBuilder(" select ");
		sql.append(selectBuilder);
		SqlBuilder.appendToken(this.sql, "from");
		StringBuilder jb=source.getSqlBuilder();
		// Bind values start with those of the source, and appendCriteriaSql runs before the source
		// text is wrapped in its alias.
		criteria=source.getValues();
		
		appendCriteriaSql(source);
		SqlBuilder.wrapSubquery(jb, source.getAlias());
		sql.append(jb);
		
		if(groupByBuilder.length()>0){
			SqlBuilder.appendToken(sql, "group by");
			sql.append(groupByBuilder);
		}
		//删减 FinalCriterions
		RelationConjunction criterions=null;
		
		// After-conditions on base fields are always kept. Those on filter fields are kept only
		// when the field is one of the dimensions, since other filter fields are not columns of
		// the grouped result.
		if(great!=null&&great.isUseful()){
			criterions=new RelationConjunction(this.modelCode);
			for(Criterion criterion : great.getCriterions()){
				if(!sqlNames.isFilterEnabled(criterion.getItemCode())){//基础字段
					criterions.addCriterion(criterion);
				}else{
					if(dimCodes.contains(criterion.getItemCode())){
						criterions.addCriterion(criterion);
					}
				}
			}
		}
		if(criterions!=null&&criterions.isUseful()){
			
			// The grouped query becomes a subquery under this builder's alias, so the
			// after-conditions can apply to aggregate output through a plain where clause.
			SqlBuilder.wrapSubquery(this.sql, getAlias());
			sql.insert(0, " select  * from");
			SqlBuilder.appendWhereConditions(sql, criteria,CriteriaTranslator.translate(criterions, 2));
			
		}
		
		//设置顺序
		SqlBuilder.appendOrderByList(sql, orders, 2);
	}
	/**
	 * 创建 查询数据源。具体数据源方式，延迟实现。可以是关联类型，也可以是独立单表类型。子类依据类型决定。
	 */
	abstract protected SqlFragment createSource(ProConJunction condition,Collection<NamedItem> resultColumns,JoinQuery joinSql);
	
	/**
	 * 分析表达式，获取汇总项。形如 count(·)...
	 */
	private String aggregateExpression(String fieldName,Kind group){
		// Produces the same expressions as the switch in the constructor, keyed by field name; a
		// null group or any other kind yields null.
		String result;
		if(group==null){
			result=null;
		}else{
			switch (group){
				case AVG:result=Kind.SUM.getFunction()+"("+ColumnNames.statCountName(fieldName)+"*"+fieldName+")/"+Kind.SUM.getFunction()+"("+ColumnNames.statCountName(fieldName)+")";
						//带计算数量列
			 			break;
				case COUNT:result=Kind.SUM.getFunction()+"("+fieldName+")";
						//计数列按求和汇总
		 				break;
				case MAX:
				case MIN:
				case SUM:result=group.getFunction()+"("+fieldName+")";
	 				break;
				 default:result=null;;
				
			}
		}
		return result;
	}
}

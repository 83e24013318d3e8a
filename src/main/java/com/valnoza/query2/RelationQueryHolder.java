package com.valnoza.query2;

import com.renvavex.core.query.criteria2.RelationQuery;
import com.renvavex.core.field.meta.TemplateCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RelationQueryHolder {
	
	private RelationQuery queryRelation;
	
	private String name;
	
	private Long rowLimit;
	
	private List<TemplateCondition> leftItems;
	
	private List<String> leftCodes;
	
	private List<TemplateCondition> rightItems;
	
	private List<String> rightCodes;
	
	

	/**
	 * 				
	 * @param  	queryRelation
	 * @param  	name
	 * @param  	rowLimit
	 * @param  	leftItems
	 * @param  	rightItems
	 * @return		
	 */
	public RelationQueryHolder(RelationQuery queryRelation, String name, Long rowLimit,
			Collection<TemplateCondition> leftItems, Collection<TemplateCondition> rightItems) {
		super();
		this.leftItems=new ArrayList<TemplateCondition>();
		this.leftCodes=new ArrayList<String>();
		this.rightItems=new ArrayList<TemplateCondition>();
		this.rightCodes=new ArrayList<String>();
		this.queryRelation=queryRelation;
		setName(name);
		this.rowLimit=rowLimit;
		addLeftItems(leftItems);
		addRightItems(rightItems);
	}
	public RelationQuery getQueryRelation() {
		return queryRelation;
	}
	public void setQueryRelation(RelationQuery queryRelation) {
		this.queryRelation = queryRelation;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		if(name==null){
			this.name=null;
		}else{
			this.name = name.toLowerCase();
		}
		
	}
	
	public List<TemplateCondition> getLeftItems() {
		return leftItems;
	}
	public List<String> getLeftCodes() {
		return leftCodes;
	}

	public List<TemplateCondition> getRightItems() {
		return rightItems;
	}
	public List<String> getRightCodes() {
		return rightCodes;
	}
	/**
	 * 				
	 * @param 
	 * @return		void
	 */
	public void addLeftItems(Collection<TemplateCondition> leftItems) {
		int start=this.leftItems.size();
		if(leftItems!=null){
			this.leftItems.addAll(leftItems);
		}
		// The loop walks only the newly added items. Adding [a] and then [b] leaves
		// leftCodes as [a, b].
		for(TemplateCondition condition:this.leftItems.subList(start, this.leftItems.size())){
			// The code is the host (item) code of the condition's source, so a condition without a
			// source throws here.
			this.leftCodes.add(condition.getSource().getCode());
		}
	}
	public Long getRowLimit() {
		return rowLimit;
	}
	/**
	 * 				
	 * @param 
	 * @return		void
	 */
	public void addRightItems(Collection<TemplateCondition> rightItems) {
		int start=this.rightItems.size();
		if(rightItems!=null){
			this.rightItems.addAll(rightItems);
		}
		// Same rule as the left side: only the newly added right items get their codes appended on
		// each call.
		for(TemplateCondition condition:this.rightItems.subList(start, this.rightItems.size())){
			this.rightCodes.add(condition.getSource().getCode());
		}
	}
	/**
	 *构造函数
	 */
	public RelationQueryHolder() {
	
	}

}

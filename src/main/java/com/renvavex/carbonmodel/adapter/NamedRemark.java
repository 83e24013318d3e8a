/*
 * A mutable record of an id, a name and an optional remark with plain accessors; only the remark
 * setter alters its input, storing null for blank text.
 */
package com.renvavex.carbonmodel.adapter;

import com.renvavex.carbon.util.StringHelper;

/**
 * 带有名称与描述的记录
 */
public class NamedRemark {
	//------------------------------Constructors------------------------------
	public NamedRemark(){}
	public NamedRemark(Long id, String name){
		this.id = id;
		this.name = name;
	}
	
	//------------------------------Getters------------------------------
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		// Blank input, as judged by StringHelper.isBlank, is normalized to null, so getRemark
		// yields null rather than a blank string.
		if(StringHelper.isBlank(remark)){
			this.remark = null;
		}else{
			this.remark = remark;
		}
	}
	
	//------------------------------Fields------------------------------
	private Long id;
	private String name;
	/**
	 * 说明 - 可以为空
	 */
	private String remark;
	
	//------------------------------Messages------------------------------
	private static String nameCode01 = "hkua14248";
	private static String nameCode02 = "hkua14249";
	private static String nameCode03 = "hkua14341";
}

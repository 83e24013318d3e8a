/*
 * Holds a model's module code, name and id collection, plus a dotted path built from them once in
 * the four-argument constructor. Only getters follow, so the path never changes after
 * construction. The no-argument constructor leaves every field null.
 */
package com.renvavex.carbonmodel.constant;

import java.util.Collection;

public class ModelPath {
    
	private static String codeAbp0001 = "abp0001";
	private static String codeHkuae14234 = "hkuae14234";
	private static String codeHkuae14256 = "hkuae14256";
	private static String codeHkuae13795 = "hkuae13795";
	private static String codeHkuae14067 = "hkuae14067";
	private static String codeHkuae14200 = "hkuae14200";
	private static String codeHkuae14277 = "hkuae14277";
	private static String codeHkuae14326 = "hkuae14326";
	private static String codeHkuae14247 = "hkuae14247";
	private static String codeHkuae14171 = "hkuae14171";
	private static String codeHkuae14292 = "hkuae14292";
	private static String codeHkuae14275 = "hkuae14275";
	private static String codeHkuae14286 = "hkuae14286";
	private static String codeHkuae14251 = "hkuae14251";
	private static String codeHkuae14273 = "hkuae14273";
	private static String codeHkuae13756 = "hkuae13756";
	
	//模块编码
	private String module;
	
	//模型ID集合
    private Collection<Long> ids;
	
	//模型名称
	private String name;
	
	//模型路径
	private String path;
	
	public ModelPath() {
		
	}
	
	/**
	 * The prefix is used only to build the path and is not kept as a field.
	 */
	public ModelPath(String prefix,String module,String name,Collection<Long> ids) {
		this.module = module;
		this.ids = ids;
		this.name = name;
		StringBuilder sb = new StringBuilder();
		// The path is prefix.module.name. For example, prefix "app", module "crm" and name "Order"
		// give "app.crm.Order". A null part appears as the text null.
		sb.append(prefix+".").append(module+".").append(name);
		this.path = sb.toString();
	}
	
	public String getPath() {
		return path;
	}
	
	public String getModule() {
		return module;
	}
	

	/**
	 * Returns the same collection that was passed to the constructor, so changes made on either
	 * side are visible to both.
	 */
	public Collection<Long> getIds() {
		return ids;
	}

	public String getName() {
		return name;
	}
	
}

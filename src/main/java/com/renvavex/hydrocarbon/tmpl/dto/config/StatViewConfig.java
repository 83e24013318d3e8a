/*
 * Holds the settings of a statistics view on top of the inherited selection settings: chart types,
 * drilling parameters, fields that can be counted, and top and per-row query configurations. All
 * accessors store and return references as given.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import java.util.List;

public class StatViewConfig extends SelectConfig {
	private List<String> chartType; //图表类型
	private List<CriteriaConfig> drillingParams;//钻取参数

	private List<FieldConfig> reStatParams; //可以统计的字段

	/**
	 * These package-access lists belong to this class alone. LtmplConfig declares its own fields
	 * of the same names, and the two classes share nothing through SelectConfig.
	 */
	List<CQueryConfig> cQuerys; //查询
	List<CQueryConfig> rowCQuerys; //每行中的查询

	public List<FieldConfig> getReStatParams() {
		return reStatParams;
	}

	public void setReStatParams(List<FieldConfig> reStatParams) {
		this.reStatParams = reStatParams;
	}

	public List<String> getChartType() {
		return chartType;
	}

	public void setChartType(List<String> chartType) {
		this.chartType = chartType;
	}

	public List<CriteriaConfig> getDrillingParams() {
		return drillingParams;
	}

	public void setDrillingParams(List<CriteriaConfig> drillingParams) {
		this.drillingParams = drillingParams;
	}

	public List<CQueryConfig> getCQuerys() {
		return cQuerys;
	}

	public void setCQuerys(List<CQueryConfig> cQuerys) {
		this.cQuerys = cQuerys;
	}

	public List<CQueryConfig> getRowCQuerys() {
		return rowCQuerys;
	}

	public void setRowCQuerys(List<CQueryConfig> rowCQuerys) {
		this.rowCQuerys = rowCQuerys;
	}
}

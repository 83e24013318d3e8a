package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * 列表模板. Adds nothing to BasicListTemplate but its column and criteria types.
 */
public class TemplateListTemplate extends BasicListTemplate<TemplateListColumn, TemplateListCriteria> {
}

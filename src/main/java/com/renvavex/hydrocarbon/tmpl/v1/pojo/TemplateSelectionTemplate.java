package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * 选择模板. Adds nothing to BasicListTemplate but its column and criteria types.
 */
public class TemplateSelectionTemplate extends BasicListTemplate<TemplateSelectionColumn, TemplateSelectionCriteria> {
}

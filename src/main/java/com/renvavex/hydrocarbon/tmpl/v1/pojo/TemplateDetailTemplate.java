package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * 详情模板. Adds nothing to BasicDetailTemplate but its group and field types.
 */
public class TemplateDetailTemplate extends BasicDetailTemplate<TemplateDetailFieldGroup, TemplateDetailField> {
}

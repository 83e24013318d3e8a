package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * A field group of a detail template.
 */
public class TemplateDetailFieldGroup extends BasicDetailFieldGroup<TemplateDetailField> {
}

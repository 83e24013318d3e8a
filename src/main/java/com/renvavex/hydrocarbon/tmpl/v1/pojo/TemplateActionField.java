package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * A field of an action template.
 */
public class TemplateActionField extends BasicDetailField {
}

package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * A criterion of a tree relation. Adds nothing to SuperTemplateListCriteria.
 */
public class TemplateTreeRelationCriteria extends SuperTemplateListCriteria {
}

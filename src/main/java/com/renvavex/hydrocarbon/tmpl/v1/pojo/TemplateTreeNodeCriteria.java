/*
 * JPA entity for table t_ca_tmpl_tree_node_criteria that takes every field and mapping from
 * SuperTemplateListCriteria and adds none.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_ca_tmpl_tree_node_criteria")
public class TemplateTreeNodeCriteria extends SuperTemplateListCriteria {

	public TemplateTreeNodeCriteria() {
		super();
	}
}

/*
 * Entity mapping the inherited list-criteria fields to t_ca_tmpl_selection_criteria, with no
 * members of its own.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_ca_tmpl_selection_criteria")
public class TemplateSelectionCriteria extends BasicListCriteria {

}

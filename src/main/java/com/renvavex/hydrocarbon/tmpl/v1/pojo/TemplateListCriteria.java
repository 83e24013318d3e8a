/*
 * Concrete entity that gives the mapped superclass's template criteria columns their own table,
 * t_ca_tmpl_list_criteria.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_ca_tmpl_list_criteria")
public class TemplateListCriteria extends SuperTemplateListCriteria {
}

/*
 * Entity storing the inherited list-column fields in t_ca_tmpl_list_column, with no added members.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_ca_tmpl_list_column")
public class TemplateListColumn extends BasicListColumn
{
}

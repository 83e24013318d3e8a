/*
 * Statistics list column stored in t_ca_tmpl_stat_list_column. Its one addition, colClass, is
 * transient, so it is set at runtime and never read from or written to the table.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "t_ca_tmpl_stat_list_column")
public class TemplateStatColumn extends BasicListColumn {

	public String getColClass() {
		return colClass;
	}

	public void setColClass(String colClass) {
		this.colClass = colClass;
	}

	@Transient
	private String colClass;
	
}

/*
 * Statistics list template entity whose sort column falls back to one built from the inherited
 * default order field and direction.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.hydrocarbon.bond.relation2.MetaTitledSort;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_ca_tmpl_stat_list_template")
public class TemplateStatList extends BasicListTemplate<TemplateStatColumn, TemplateStatCriteria> {
	// 未设置排序列时，按默认排序字段和方向生成并缓存
	@Override
	public MetaTitledSort getSortColumn() {
		// Once built, orderColumn is reused, so later changes to the defaults are not picked up.
		// With no default field the method returns null and caches nothing.
		if (null == orderColumn) {
			String defaultOrderFieldId = this.getDefaultOrderFieldId();
			if (defaultOrderFieldId == null)
				return null;
			String defaultOrderDirection = this.getDefaultOrderDirection();
			SortDirection direction;
			// Only a case-insensitive "ASC" gives ascending order. Null, "desc" or any other text,
			// e.g. "up", gives DESC.
			if (defaultOrderDirection != null && "ASC".equalsIgnoreCase(defaultOrderDirection))
				direction = SortDirection.ASC;
			else
				direction = SortDirection.DESC;
			orderColumn = new MetaTitledSort(defaultOrderFieldId, direction);
		}
		return orderColumn;
	}
}

/*
 * Base class that keeps one default DataSource and leaves choosing the per-thread target to
 * subclasses through determineTargetDataSource, widened here from protected to public.
 * setDataSource stores the default both in this field and as Spring's default target, so
 * getDataSource and the parent's fallback refer to the same object.
 */
package com.renvavex.hydrocarbon.config.routing;

import com.renvavex.hydrocarbon.web.common.UserContext;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 用于提供通用可扩展的线程相关数据源
 * <p>
 * 具体数据源的构建由子类完成,取决于线程上下文中存储的 programCode
 */

@SuppressWarnings("ALL")
public abstract class ThreadRoutingDataSource extends AbstractRoutingDataSource {

	private DataSource dataSource;

	public final void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
		super.setDefaultTargetDataSource(dataSource);
	}

	public final DataSource getDataSource() {
		return this.dataSource;
	}

	/**
	 * 上下文如何映射得到特定的 {@link DataSource}
	 */
	public abstract DataSource determineTargetDataSource();

	private static boolean isEnabled(){
		return true;
	}

	@Override
	protected Object determineCurrentLookupKey() {
		return UserContext.getCurrentId();
	}

}

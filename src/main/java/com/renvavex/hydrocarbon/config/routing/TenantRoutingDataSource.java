/*
 * Picks a DataSource for the program code held in UserContext and caches it on that program's
 * ProgramConfig, so the lookup and build happen once per program. A program whose connection info
 * has a JDBC URL gets its own DataSource from DataSourceBuilder. One without a URL shares the
 * default set through setDataSource.
 */
package com.renvavex.hydrocarbon.config.routing;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.hydrocarbon.bond.environment.ProgramConfig;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.web.common.UserContext;

import javax.sql.DataSource;

import org.springframework.boot.jdbc.DataSourceBuilder;

/**
 * 按程序区分的数据源
 * <p>
 * 数据源根据 {@link UserContext#getCurrentId()} 对应的程序配置创建，并缓存在该配置中；
 * 未配置连接地址时使用默认数据源。
 */
 public final class TenantRoutingDataSource extends ThreadRoutingDataSource{

	private TenantRoutingDataSource(DataSource dataSource) {
		setDataSource(dataSource);
	}

	@Override
	public final DataSource determineTargetDataSource() {
		Long programCode = UserContext.getCurrentId();
		ProgramConfig configuration = ProgramEnvironment.INSTANCE.getEnvironment(programCode);
		DataSource dataSource;
		// Assignment and null test in one step: a cached source returns at once, skipping the
		// build, the log line and the write-back below.
		if((dataSource = configuration.getDataSource()) != null) {
			return dataSource;
		}
		DBConnectionInfo info = ProgramEnvironment.INSTANCE.getEnvironment(programCode).getConnectionInfo();
		if (info.getJdbcUrl() == null) {
			dataSource = getDataSource();
		} else {
			dataSource = DataSourceBuilder.create().url(info.getJdbcUrl())
					.driverClassName(info.getDriverClass())
					.username(info.getUsername()).password(info.getPassword())
					.build();
		}
		logger.error("[build]The program is " + programCode + ",The hashCode of dataSource is " + System.identityHashCode(dataSource) + "." + dataSource.hashCode());
		configuration.setDataSource(dataSource);
		return dataSource;
	}
}

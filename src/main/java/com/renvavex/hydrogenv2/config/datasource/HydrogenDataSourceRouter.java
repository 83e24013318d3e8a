/*
 * Routes each JDBC request to a database chosen by the thread's program code from MetadataFacade.
 * Ordinary programs get a data source built lazily from their ProgramConfig connection info, which
 * is then stored back on that config. The meta and system codes go to the development program's
 * database instead. devProgramDataSource resolves that database once per program id and keeps it
 * in two maps on the single shared instance. On first resolution it may create the database
 * through a DevDbSetup, run metadata DDL for both codes and load initial data.
 */
package com.renvavex.hydrogenv2.config.datasource;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.ddl.metadata.DDMetadataExecutor;
import com.renvavex.hydrocarbon.bond.environment.ProgramConfig;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.config.routing.ThreadRoutingDataSource;
import com.renvavex.hydrocarbon.setup.ProgramRegistry;
import com.renvavex.hydrocarbon.util.InitDataLoader;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;
import com.renvavex.hydrogenv2.service.MetadataManager;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.core.env.Environment;

public class HydrogenDataSourceRouter extends ThreadRoutingDataSource {

	/**
	 * Program code that, like sysDataSourceId, is served by the development program's database. It
	 * is also the environment key used when no real dev program id exists in Hydrogen development
	 * mode.
	 */
	public static final Long metaDataSourceId = 232229551710445570L;

	public static final Long sysDataSourceId = 339482691194626054L;

	private Environment environment;

	private final static Logger logger = LoggerFactory.getLogger(HydrogenDataSourceRouter.class);

	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private HydrogenDataSourceRouter(Environment environment) {
		super.setDataSource(null);
		this.environment = environment;
	}

	public static HydrogenDataSourceRouter instance;

	/**
	 * Lazily creates the shared router. The Environment from the first call is kept and later
	 * arguments are ignored. Synchronized so that concurrent first calls build one instance.
	 */
	public static synchronized HydrogenDataSourceRouter getInstance(Environment environment) {
		if (instance == null) {
			instance = new HydrogenDataSourceRouter(environment);
		}
		return instance;
	}

	/**
	 * Development data sources keyed by resolved program id. devProgramDataSource fills it while
	 * holding the instance lock.
	 */
	private Map<Long, DataSource> dataSourceCache = new HashMap<>();

	/**
	 * Connection info for each development program id, put in the same step as its data source and
	 * exposed through getConnectionInfo.
	 */
	private Map<Long, DBConnectionInfo> connectionInfoCache = new HashMap<>();

	@Override
	public DataSource determineTargetDataSource() {
		Long programCode = MetadataFacade.getProgramCode();
		// Meta and system program codes resolve to the development program's database through
		// devProgramDataSource, not to a database of their own.
		if (programCode.equals(metaDataSourceId) || sysDataSourceId.equals(programCode)) {
			return this.devProgramDataSource();
		} else {
			// For other codes the data source cached on the program's ProgramConfig is reused, and
			// the first call builds it through loadDataSource.
			ProgramConfig ec = ProgramEnvironment.INSTANCE.getEnvironment(programCode);
			//from Cache
			DataSource ds = ec.getDataSource();
			if(ds == null) {
				ds = HydrogenDataSourceRouter.loadDataSource(programCode);
			}
			return ds;
		}
	}

	/**
	 * Builds a data source from the program's configured connection info and caches it on its
	 * ProgramConfig, so later lookups find it there. For a driver class containing "sqlite", such
	 * as "org.sqlite.JDBC", the database file is ensured first so the URL names an existing file.
	 */
	private static DataSource loadDataSource(Long programId) {
		ProgramConfig ec = ProgramEnvironment.INSTANCE.getEnvironment(programId);
		DBConnectionInfo connectionInfo = ec.getConnectionInfo();
		if (connectionInfo.getDriverClass().contains("sqlite")) {
			ProgramRegistry.ensureSqliteFile(connectionInfo.getJdbcUrl());
		}
		DataSource dataSource = buildDataSource(connectionInfo);
		ec.setDataSource(dataSource);
		return dataSource;
	}

	/**
	 * Resolves the data source of the current development program,
	 * creating and initialising it on first use.
	 *
	 * @return {@link DataSource}
	 */
	private synchronized DataSource devProgramDataSource() {
		// Prefers the currently selected program and falls back to the configured dev program id
		// when none is selected.
		Long pid = MetadataManager.currentProgram() == null ? MetadataManager.devProgramId() : MetadataManager.currentProgram().getId();
		Hydrogenv2Properties hp = SpringContextUtil.getBean(Hydrogenv2Properties.class);
		// An id that is null or at most 1 counts as no program. In Hydrogen development mode such
		// ids are served from the meta code's own environment, just like an ordinary program.
		if ((pid == null || pid <= 1L)){
			if(hp.isDevHydrogen()){
				ProgramConfig ec = ProgramEnvironment.INSTANCE.getEnvironment(metaDataSourceId);
				//from Cache
				DataSource ds = ec.getDataSource();
				if(ds == null) {
					ds = HydrogenDataSourceRouter.loadDataSource(metaDataSourceId);
				}
				return ds;
			}else{
				// outside Hydrogen development mode a fixed program code is used
				pid = 66088L;
			}
		}
		if (pid != null){
			// Stays true when explicit properties supply the connection, so initial data is loaded
			// on each first resolution of that id in this process. A DevDbSetup sets it true only
			// when it found the database missing.
			boolean initData = true;
			if(!dataSourceCache.containsKey(pid)) {
				DataSource ds ;
				DBConnectionInfo ci ;
				// Per-program driver and URL properties override the generated database, but only
				// if both are present. For example, a URL without a driver falls back to
				// DevDbSetup.
				String driverClassName = environment.getProperty(Hydrogenv2Properties.getDevDatasourceDriverClassNameProp(pid));
				String url = environment.getProperty(Hydrogenv2Properties.getDevDatasourceUrlProp(pid));
				if(driverClassName == null || url == null) {
					DevDbSetup setup ;
					// Case is ignored: "MySQL" picks the MySQL setup, while "sqlite" or any other
					// value picks SQLite.
					if(hp.getDevDBType().equalsIgnoreCase("mysql")){
						setup = new MysqlDevDbSetup(pid);
					} else {
						setup = new SqliteDevDbSetup(pid);
					}
					// init must run before the connection info and the missing flag are read,
					// because it is what fills them.
					setup.init();
					ci = setup.getConnectionInfo();
					initData = setup.isDbMissing();
				}else{
					ci = new DBConnectionInfo(
							url,
							driverClassName,
							environment.getProperty(Hydrogenv2Properties.getDevDatasourceUsernameProp(pid)),
							environment.getProperty(Hydrogenv2Properties.getDevDatasourcePasswordProp(pid)));
				}
				ds = buildDataSource(ci);
				connectionInfoCache.put(pid, ci);
				if (!dataSourceCache.containsKey(pid)) {
					dataSourceCache.put(pid , ds);
					// Metadata DDL for both the meta and the system codes runs against the new
					// connection, because determineTargetDataSource sends both codes here.
					new DDMetadataExecutor().execute(metaDataSourceId,ci);
					new DDMetadataExecutor().execute(sysDataSourceId,ci);
				}
				if(initData) {
					logger.info("[BEGIN]Running Hydrogen db init data");
					// Initial data is loaded under the meta code into the same connection.
					InitDataLoader.loadInitData(metaDataSourceId,ci);
					logger.info("[End]Running Hydrogen db init data");
				}
			}
			// Later calls for the same id skip all setup and return the cached data source.
			return dataSourceCache.get(pid);
		} else {
			throw new RuntimeException("ProgramCode configuration error. If it is development , " +
					"please configure [hydrocarbon.develop.programCode]. " +
					"If it is  running , please configure a correct [hydrocarbon.programCode].");
		}
	}

	/**
	 * Each call builds a new data source from the four connection fields. Caching or closing it is
	 * left to callers; MysqlDevDbSetup, for example, closes its probe source.
	 */
	public static DataSource buildDataSource(DBConnectionInfo ci) {
		DataSourceBuilder dataSourceBuilder = DataSourceBuilder.create();
		return dataSourceBuilder
				.url(ci.getJdbcUrl())
				.driverClassName(ci.getDriverClass())
				.password(ci.getPassword())
				.username(ci.getUsername())
				.build();
	}

	/**
	 * 移除 dataSource
	 *
	 * @param programCode
	 * @return {@link DataSource}
	 */
	private DataSource removeDataSource(Long programCode) {
		return dataSourceCache.remove(programCode);
	}

	/**
	 * Returns null for a program that devProgramDataSource has not yet resolved.
	 */
	public final DBConnectionInfo getConnectionInfo(Long programId){
		return this.connectionInfoCache.get(programId);
	}
}

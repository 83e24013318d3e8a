/*
 * Registers a program's runtime environment. register creates or updates the program's
 * ProgramConfig and saves any supplied metadata locally. It falls back to a per-program SQLite
 * database when no driver or JDBC URL is set, applies the data-file settings, then reloads caches
 * and refreshes the authority service. Programs in identify mode 2 are also recorded under their
 * parsed mark in tenantsByProgram, which the singleton INSTANCE holds.
 */
package com.renvavex.hydrocarbon.setup;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.jdbc.MetadataStore;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.carbonmodel.adapter.MetadataInstaller;
import com.renvavex.carbonmodel.adapter.PropertiesBuilder;
import com.renvavex.hydrocarbon.bond.environment.ProgramConfig;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.metadata.dto.Metadata;
import com.renvavex.hydrocarbon.metadata.impl.CacheMaintenanceImpl;
import com.renvavex.hydrocarbon.security.auth.AuthenticatorRegistry;
import com.renvavex.hydrocarbon.security.auth.AuthorityManager;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 运行单位环境配置注册
 */
public final class ProgramRegistry {

    private static final String ROOT_DIR_PREFIX = "renvavex/";

    public static final ProgramRegistry INSTANCE = new ProgramRegistry();

    /**
     * Keyed by the parsed identify mark, with each set holding the program ids registered under
     * that mark; only register fills it.
     */
    private final Map<Long, Set<Long>> tenantsByProgram = new HashMap<>();

    private ProgramRegistry() {}

    /**
     * Looks the given id up as a key of this map and returns null when nothing was registered
     * under it.
     */
    public final Set<Long> getTenants(Long programId) {
        return tenantsByProgram.get(programId);
    }

    /**
     * Returns false for a null id. Otherwise it creates the program config or merges properties
     * into the existing one, and returns the CacheMaintenanceImpl reload result for the program.
     */
    public final boolean register(Long programId, Properties properties, Metadata metadata) {
        if (programId == null) {
            return false;
        }

        // 加载配置
        ProgramConfig programConfig = ProgramEnvironment.INSTANCE.getEnvironment(programId);
        // A first registration builds the config from properties; later ones merge properties into
        // the stored config.
        if (programConfig == null) {
            programConfig = new ProgramConfig(programId, properties);
            ProgramEnvironment.INSTANCE.addEnvironment(programConfig);
        } else {
            programConfig.mergeProperties(properties);
        }

        programConfig.setUpdateTime(new Date());

        // Here changed only decides whether metadata is saved; it is then reassigned to the reload
        // result, which is what the method returns.
        boolean changed = metadata != null;
        Metadata initialMeta = metadata;
        // 保存元数据至本地
        if (changed) {
            if (ProgramEnvironment.INSTANCE.getWorkingDirectory() != null) {
                new MetadataInstaller(initialMeta).saveToFile(null);
            } else {
                new MetadataInstaller(initialMeta).saveDefault();
            }
        }

        // 解析默认数据库配置
        DBConnectionInfo connectionInfo = programConfig.getConnectionInfo();
        // When the driver or URL is missing, a SQLite URL is merged in and the connection info is
        // read again. For example, working directory /w and program 7 give
        // jdbc:sqlite:/w/renvavex/7/data/7.db, and a null working directory leaves the path
        // relative.
        if (connectionInfo.getDriverClass() == null || connectionInfo.getJdbcUrl() == null) {
            PropertiesBuilder sqliteProperties = new PropertiesBuilder(programId);
            File dbFile = new File(ProgramEnvironment.INSTANCE.getWorkingDirectory(),
                    dbFilePath(programId));
            sqliteProperties.setDatasourceUrl("jdbc:sqlite:" + dbFile.getPath());
            sqliteProperties.setDriverClassName("org.sqlite.JDBC");

            programConfig.mergeProperties(sqliteProperties.getProperties());
            connectionInfo = programConfig.getConnectionInfo();
        }

        // 如果是sqlite则确保文件存在
        if (connectionInfo.getDriverClass().contains("sqlite")) {
            ensureSqliteFile(connectionInfo.getJdbcUrl());
        }


        // 应用运行级别配置
        CarbonConfig.getLevel(programId).setLevel(programConfig.getDataFileMode());
        // The data file path becomes the name of this program's CarbonConfig level, alongside the
        // data file mode set just before.
        CarbonConfig.getLevel(programId).setName(programConfig.getDataFilePath());

        // 标记运行单位环境已加载
        programConfig.markInitialized(true);

        // 执行更新
        changed = new CacheMaintenanceImpl().reload(programId);

        // 下发变更配置至数据层及权限层
        AuthorityManager authorityManager = AuthorityManager.forProgram(programId);
        // A program without an AuthorityManager skips the refresh.
        if (authorityManager != null) {
            authorityManager.getAuthorityService().refresh(programId);
        }

        // 登记识别标记所对应的运行单位
        if (programConfig.getIdentifyMode() == 2) {
            // In this mode the identify mark must be a decimal number, or parseLong throws
            // NumberFormatException after the reload has already run.
            Long tenant = Long.parseLong(programConfig.getIdentifyMark());
            AuthenticatorRegistry.getInstance().registerProgramId(programId, tenant);

            MapUtil.nullAddedHashSetGet(tenantsByProgram, tenant).add(programId);
        }
        return changed;
    }

    /**
     * Uses the same save branch that register uses for supplied metadata, and does nothing for
     * null.
     */
    private static void syncMetadata(Metadata metadata) {
        if (metadata != null) {
            if (ProgramEnvironment.INSTANCE.getWorkingDirectory() != null) {
                new MetadataInstaller(metadata).saveToFile(null);
            } else {
                new MetadataInstaller(metadata).saveDefault();
            }
        }
    }

    /**
     * Writes the same SQLite URL and driver that register falls back to.
     */
    private static void configureSqlite(Long programId, PropertiesBuilder properties) {
        File dbFile = new File(ProgramEnvironment.INSTANCE.getWorkingDirectory(), dbFilePath(programId));
        properties.setDatasourceUrl("jdbc:sqlite:" + dbFile.getPath());
        properties.setDriverClassName("org.sqlite.JDBC");
    }

    /**
     * Relative path; for example, program 7 gives renvavex/7/data/7.db.
     */
    private static String dbFilePath(Long programId) {
        return ROOT_DIR_PREFIX + programId + "/data/"
                + programId + ".db";
    }

    public static void setMetadataKey(Long programId, String metadataKey) {
        // Does nothing for a program that isn't registered yet; otherwise it merges only the
        // metadata key.
        ProgramConfig programConfig = ProgramEnvironment.INSTANCE.getEnvironment(programId);
        if (programConfig != null) {
            PropertiesBuilder properties = new PropertiesBuilder(programId);
            properties.setMetadataKey(metadataKey);
            programConfig.mergeProperties(properties.getProperties());
        }
    }

    public static boolean ensureSqliteFile(String url) {
        if (url != null) {
            // Removes every "jdbc:sqlite:" occurrence and trims, so "jdbc:sqlite:/w/a.db" becomes
            // "/w/a.db"; an existing file is left as it is, and the method returns true even for a
            // null url.
            File file = new File(url.replace("jdbc:sqlite:", "").trim());
            if (!file.exists()) { // 确保文件存在
                MetadataStore.resolveFile(file.getPath(), null);
            }
        }
        return true;
    }
}

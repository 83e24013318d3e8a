/*
 * Writes the three parts of one Metadata object, DD, CC and CA, to a destination: files, a default
 * location, a SqlExecutor or a database connection. Each part uses its own builder. Every save
 * method follows the same order, DD then CC then CA. A failed DD or CC save returns false at once,
 * and when CA is present its result becomes the final answer. A null metadata, or one whose three
 * parts are all null, yields false. Nothing saved before a failure is rolled back here.
 */
package com.renvavex.carbonmodel.adapter;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.carboncore.metadata.CCMetadataSaver;
import com.renvavex.carboncore.metadata.MetadataSink;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.ddl.metadata.DDMetadataBuilder;
import com.renvavex.hydrocarbon.metadata.dto.Metadata;
import com.renvavex.hydrocarbon.metadata.impl.CaMetadataSqlBuilder;

import java.io.File;

/**
 * 元数据安装器.
 */
public class MetadataInstaller implements MetadataSink {
    
    private static String CODE_14370 = "kkcmg14370";
    private static String CODE_14372 = "kkcm14372";
    
    /**
     * Only the one-argument constructor sets this; every save method returns false while it is
     * null.
     */
    private Metadata metadata;
    
    /**
     * Instantiates a new metadata installer.
     */
    public MetadataInstaller() {
    }
    
    /**
     * Instantiates a new metadata installer.
     *
     * @param metadata the metadata
     */
    public MetadataInstaller(final Metadata metadata) {
        this.metadata = metadata;
    }
    
    /**
     * 保存到指定路径或默认路径.
     *
     * @param rootPath the root path
     * @return true, if successful
     */
    @Override
    public boolean saveToFile(final String rootPath) {
        if (this.metadata == null) {
            return false;
        }
        
        final Long programCode = this.metadata.getProgramCode();
        // A null rootPath gives the base path, program code and "metadata" joined by the platform
        // separator. For example, base /data and code 7 give /data/7/metadata on Unix, the same
        // text buildMetadataPath builds.
        final String userPath = (rootPath == null)
                ? (CarbonConfig.getMetadataBasePath() + File.separator + programCode + File.separator + "metadata") : rootPath;
        // ret stays false when all three parts are null, so a metadata with no parts reports
        // failure.
        boolean ret = false;
        
        // DD元数据
        if (this.metadata.getDdMetadatas() != null) {
            // Each builder is keyed by the program code, which is passed on as read, null
            // included.
            final DDMetadataBuilder builder = new DDMetadataBuilder(programCode);
            builder.withMetadatas(this.metadata.getDdMetadatas());
            ret = builder.saveToFile(userPath);
            // Returning here leaves CC and CA unsaved after a DD failure; the same holds for CA
            // after a CC failure below.
            if (!ret) {
                return false;
            }
        }
        
        // CC元数据
        if (this.metadata.getCcMetadatas() != null) {
            final CCMetadataSaver saver = new CCMetadataSaver(programCode);
            saver.withMetadatas(this.metadata.getCcMetadatas());
            ret = saver.saveToFile(userPath);
            if (!ret) {
                return false;
            }
        }
        
        // CA元数据
        if (this.metadata.getCaMetadatas() != null) {
            final CaMetadataSqlBuilder caMetadataSqlBuilder = new CaMetadataSqlBuilder(programCode);
            caMetadataSqlBuilder.withMetadatas(this.metadata.getCaMetadatas());
            ret = caMetadataSqlBuilder.saveToFile(userPath);
            // Reaching CA means any DD and CC saves succeeded, so the CA result alone decides the
            // return value.
            return ret;
        }
        
        // Reached only when CA is null. ret then holds the CC result, or the DD result if CC is
        // null too, which is true at this point, or false if neither part existed.
        return ret;
    }
    
    /**
     * 保存元数据到默认位置.
     * 
     * @return true, if successful
     */
    @Override
    public boolean saveDefault() {
        // Uses the same order and early return as saveToFile, but each builder picks its own
        // default destination, so no root path is computed.
        boolean ret = false;
        
        if (this.metadata == null) {
            return false;
        }
        
        final Long programCode = this.metadata.getProgramCode();
        
        // DD元数据
        if (this.metadata.getDdMetadatas() != null) {
            final DDMetadataBuilder builder = new DDMetadataBuilder(programCode);
            builder.withMetadatas(this.metadata.getDdMetadatas());
            ret = builder.saveDefault();
            if (!ret) {
                return false;
            }
        }
        
        // CC元数据
        if (this.metadata.getCcMetadatas() != null) {
            final CCMetadataSaver saver = new CCMetadataSaver(programCode);
            saver.withMetadatas(this.metadata.getCcMetadatas());
            ret = saver.saveDefault();
            if (!ret) {
                return false;
            }
        }
        
        // CA元数据
        if (this.metadata.getCaMetadatas() != null) {
            final CaMetadataSqlBuilder caMetadataSqlBuilder = new CaMetadataSqlBuilder(programCode);
            caMetadataSqlBuilder.withMetadatas(this.metadata.getCaMetadatas());
            ret = caMetadataSqlBuilder.saveDefault();
            return ret;
        }
        
        return ret;
    }
    
    /**
     * 保存元数据到SqlExecutor.
     *
     * @param sqlExecutor the sql executor
     * @return true, if successful
     */
    @Override
    public boolean saveTo(final SqlExecutor sqlExecutor) {
        // The same sqlExecutor is handed to each builder in turn. The order, early return and
        // final result follow saveToFile.
        boolean ret = false;
        
        if (this.metadata == null) {
            return false;
        }
        
        final Long programCode = this.metadata.getProgramCode();
        
        // DD元数据
        if (this.metadata.getDdMetadatas() != null) {
            final DDMetadataBuilder builder = new DDMetadataBuilder(programCode);
            builder.withMetadatas(this.metadata.getDdMetadatas());
            ret = builder.saveTo(sqlExecutor);
            if (!ret) {
                return false;
            }
        }
        
        // CC元数据
        if (this.metadata.getCcMetadatas() != null) {
            final CCMetadataSaver saver = new CCMetadataSaver(programCode);
            saver.withMetadatas(this.metadata.getCcMetadatas());
            ret = saver.saveTo(sqlExecutor);
            if (!ret) {
                return false;
            }
        }
        
        // CA元数据
        if (this.metadata.getCaMetadatas() != null) {
            final CaMetadataSqlBuilder caMetadataSqlBuilder = new CaMetadataSqlBuilder(programCode);
            caMetadataSqlBuilder.withMetadatas(this.metadata.getCaMetadatas());
            ret = caMetadataSqlBuilder.saveTo(sqlExecutor);
            return ret;
        }
        
        return ret;
    }
    
    /**
     * Save to database.
     *
     * @param conn the conn
     * @return true, if successful
     */
    @Override
    public boolean saveToDatabase(final DBConnectionInfo conn) {
        // conn is passed unchanged to each of the three builders. A DD or CC failure returns false
        // before the later parts are tried.
        boolean ret = false;
        
        if (this.metadata == null) {
            return false;
        }
        
        final Long programCode = this.metadata.getProgramCode();
        
        // DD元数据
        if (this.metadata.getDdMetadatas() != null) {
            final DDMetadataBuilder builder = new DDMetadataBuilder(programCode);
            builder.withMetadatas(this.metadata.getDdMetadatas());
            ret = builder.saveToDatabase(conn);
            if (!ret) {
                return false;
            }
        }
        
        // CC元数据
        if (this.metadata.getCcMetadatas() != null) {
            final CCMetadataSaver saver = new CCMetadataSaver(programCode);
            saver.withMetadatas(this.metadata.getCcMetadatas());
            ret = saver.saveToDatabase(conn);
            if (!ret) {
                return false;
            }
        }
        
        // CA元数据
        if (this.metadata.getCaMetadatas() != null) {
            final CaMetadataSqlBuilder caMetadataSqlBuilder = new CaMetadataSqlBuilder(programCode);
            caMetadataSqlBuilder.withMetadatas(this.metadata.getCaMetadatas());
            ret = caMetadataSqlBuilder.saveToDatabase(conn);
            return ret;
        }
        
        return ret;
    }
    
    // ======================================================================
    // self-define method
    // ======================================================================
    /**
     * Builds the metadata path.
     *
     * @param programCode
     *            the program code
     * @return the string
     */
    private static String buildMetadataPath(final Long programCode) {
        // Yields the same path that saveToFile computes when rootPath is null.
        return CarbonConfig.getMetadataBasePath() + File.separator + programCode + File.separator + "metadata";
    }
}

/*
 * Saves one Metadata record to a file path, the default target, a SqlExecutor or a database
 * connection. Each of the four save methods runs the same chain: the DD list through
 * DDMetadataBuilder, then the CC list through CCMetadataSaver, then the CA list through
 * CaMetadataSqlBuilder, each built for the record's program code. A null list is skipped, and the
 * chain stops at the first saver that returns false. The result is that of the last saver run, or
 * false when all three lists are null.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.metadata.CCMetadataSaver;
import com.renvavex.carboncore.metadata.MetadataSink;
import com.renvavex.ddl.metadata.DDMetadataBuilder;
import com.renvavex.hydrocarbon.metadata.dto.Metadata;

import java.io.File;


public final class MetadataWriter implements MetadataSink {
    /**
     * Held by reference, so lists changed on the record after construction are what the next save
     * writes.
     */
    private Metadata metadata;

    private static String getProgramDir(Long programCode){
        return CarbonConfig.getMetadataBasePath()+ File.separator+programCode+ File.separator+"metadata";
    }


    public MetadataWriter(Metadata metadata){
        this.metadata=metadata;
    }

    @Override
    public final boolean saveToFile(String metadataPath) {
        Long programCode = this.metadata.getProgramCode();
        // A null path falls back to the base path, then the program code, then a metadata folder,
        // the same layout as getProgramDir. With base /data and program 7 on a Unix separator this
        // gives /data/7/metadata.
        metadataPath=metadataPath==null? CarbonConfig.getMetadataBasePath()+File.separator+programCode+ File.separator+"metadata"
                :metadataPath;
        boolean result=false;
        if(this.metadata==null){
            return result;
        }
        // DD goes first, and a false result returns at once, so neither CC nor CA is written.
        if(metadata.getDdMetadatas()!=null){
            DDMetadataBuilder ddSaver=new DDMetadataBuilder(programCode);
            ddSaver.withMetadatas(this.metadata.getDdMetadatas());
            result=ddSaver.saveToFile(metadataPath);
            if(!result) {
                return result;
            }
        }

        if(metadata.getCcMetadatas()!=null){
            CCMetadataSaver ccSaver= new CCMetadataSaver(programCode);
            ccSaver.withMetadatas(this.metadata.getCcMetadatas());
            result=ccSaver.saveToFile(metadataPath);
            if(!result) {
                return result;
            }
        }

        // Last step, so its result is returned directly. An empty CA list is not null, so it is
        // still handed to the saver.
        if(metadata.getCaMetadatas()!=null){
            CaMetadataSqlBuilder caSaver = new CaMetadataSqlBuilder(programCode);
            caSaver.withMetadatas(this.metadata.getCaMetadatas());
            result=caSaver.saveToFile(metadataPath);
            return result;
        }

        return result;
    }

    @Override
    public final boolean saveDefault() {
        Long programCode = this.metadata.getProgramCode();
        boolean result=false;
        if(this.metadata==null){
            return result;
        }

        if(metadata.getDdMetadatas()!=null){
            DDMetadataBuilder ddSaver=new DDMetadataBuilder(programCode);
            ddSaver.withMetadatas(this.metadata.getDdMetadatas());
            result=ddSaver.saveDefault();
            if(!result) {
                return result;
            }
        }

        if(metadata.getCcMetadatas()!=null){
            CCMetadataSaver ccSaver= new CCMetadataSaver(programCode);
            ccSaver.withMetadatas(this.metadata.getCcMetadatas());
            result=ccSaver.saveDefault();
            if(!result) {
                return result;
            }
        }

        if(metadata.getCaMetadatas()!=null){
            CaMetadataSqlBuilder caSaver = new CaMetadataSqlBuilder(programCode);
            caSaver.withMetadatas(this.metadata.getCaMetadatas());
            result=caSaver.saveDefault();
            return result;
        }

        return result;
    }


    @Override
    public final boolean saveTo(SqlExecutor sqlExecutor){
        Long programCode = this.metadata.getProgramCode();
        boolean result=false;
        if(this.metadata==null){
            return result;
        }
        if(metadata.getDdMetadatas()!=null){
            DDMetadataBuilder ddSaver=new DDMetadataBuilder(programCode);
            ddSaver.withMetadatas(this.metadata.getDdMetadatas());
            result=ddSaver.saveTo(sqlExecutor);
            if(!result) {
                return result;
            }
        }

        if(metadata.getCcMetadatas()!=null){
            CCMetadataSaver ccSaver= new CCMetadataSaver(programCode);
            ccSaver.withMetadatas(this.metadata.getCcMetadatas());
            result=ccSaver.saveTo(sqlExecutor);
            if(!result) {
                return result;
            }
        }

        if(metadata.getCaMetadatas()!=null){
            CaMetadataSqlBuilder caSaver = new CaMetadataSqlBuilder(programCode);
            caSaver.withMetadatas(this.metadata.getCaMetadatas());
            result=caSaver.saveTo(sqlExecutor);
            return result;
        }

        return result;
    }

    @Override
    public final boolean saveToDatabase(DBConnectionInfo connInfo){
        Long programCode = this.metadata.getProgramCode();
        boolean result=false;
        if(this.metadata==null){
            return result;
        }
        if(metadata.getDdMetadatas()!=null){
            DDMetadataBuilder ddSaver=new DDMetadataBuilder(programCode);
            ddSaver.withMetadatas(this.metadata.getDdMetadatas());
            result=ddSaver.saveToDatabase(connInfo);
            if(!result) {
                return result;
            }
        }

        if(metadata.getCcMetadatas()!=null){
            CCMetadataSaver ccSaver= new CCMetadataSaver(programCode);
            ccSaver.withMetadatas(this.metadata.getCcMetadatas());
            result=ccSaver.saveToDatabase(connInfo);
            if(!result) {
                return result;
            }
        }

        if(metadata.getCaMetadatas()!=null){
            CaMetadataSqlBuilder caSaver = new CaMetadataSqlBuilder(programCode);
            caSaver.withMetadatas(this.metadata.getCaMetadatas());
            result=caSaver.saveToDatabase(connInfo);
            return result;
        }

        return result;
    }
}

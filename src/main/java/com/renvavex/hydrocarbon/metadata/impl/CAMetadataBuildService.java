/*
 * Persists CA metadata for one program in three ways. Each private helper creates a fresh
 * CaMetadataSqlBuilder for the program code and attaches the given MetadataCreator with
 * withCreator. It then saves through saveToDatabase, saveDefault or saveToFile. Nothing is shared
 * between calls, since each call builds its own builder.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carboncore.metadata.MetadataCreator;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class CAMetadataBuildService {

    private static void buildToDatabase(Long programCode, MetadataCreator creator, DBConnectionInfo connInfo) {
        CaMetadataSqlBuilder saver = new CaMetadataSqlBuilder(programCode);
        saver.withCreator(creator);
        saver.saveToDatabase(connInfo);
    }

    private static void buildAndCheck(Long programCode, MetadataCreator creator){
        CaMetadataSqlBuilder saver = new CaMetadataSqlBuilder(programCode);
        saver.withCreator(creator);
        saver.saveDefault();
    }

    private static void buildToFile(Long program_code, String fileName, MetadataCreator creator) {
        CaMetadataSqlBuilder saver = new CaMetadataSqlBuilder(program_code);
        saver.withCreator(creator);
        saver.saveToFile(fileName);
    }

}

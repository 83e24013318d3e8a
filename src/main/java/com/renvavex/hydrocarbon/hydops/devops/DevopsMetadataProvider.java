/*
 * Serves HCMetadata for an entity by looking it up in the record store through
 * CarbonRecordMetadataClient, once the devops program environment is registered. The result is
 * either a one-element list or null, never an empty list.
 */
package com.renvavex.hydrocarbon.hydops.devops;

import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;
import com.renvavex.hydrocarbon.metadata.HCMetadataSource;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Metadata provider by devops.
 * <ol>
 *     <li>Input: Long entityId, String key.</li>
 *     <li>Max items: 1.</li>
 * </ol>
 */
public class DevopsMetadataProvider implements HCMetadataSource{
    private static Logger log = LoggerFactory.getLogger(DevopsMetadataProvider.class);

    public DevopsMetadataProvider(){

    }
    private static DevopsMetadataProvider instance;

    static{
        new DevopsMetadataProvider();
    }

    @Override
    public final List<HCMetadata> loadHCMetadata(Long entityId, String key) {
        // Requests for SOURCE_ID itself get null, as do all requests made before an environment
        // for SOURCE_ID exists.
        if (HCMetadataSource.SOURCE_ID.equals(entityId)){
            return null;
        }else if(!isStarted()){
            if(log.isInfoEnabled()){
                log.info("Devops not started");
            }
            return null;
        }else{
            // A new client per call; it holds no state between calls.
            MetadataLookup metadataLookup = new CarbonRecordMetadataClient();
            List<HCMetadata> list = null;
            HCMetadata metadata = metadataLookup.lookupMetadata(entityId, key);
            if(metadata != null){
                list = new ArrayList<>();
                list.add(metadata);
            }
            return list;
        }
    }

    /**
     * Started means ProgramEnvironment holds an environment for SOURCE_ID.
     */
    private static boolean isStarted(){
        return ProgramEnvironment.INSTANCE.getEnvironment(SOURCE_ID) != null;
    }


}

/*
 * Delegates metadata upload and lookup to a client chosen afresh on every call from the config it
 * was built with.
 */
package com.renvavex.hydrocarbon.hydops.devops;

import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;
import com.renvavex.hydrocarbon.metadata.HCMetadataSource;
import com.renvavex.hydrocarbon.rmi.ServerConfig;
import com.renvavex.hydrocarbon.rmi.dto.PostResponse;

/**
 * Chooses the client per call:
 * 1. External host, when the config has a password and a path.
 * 2. Carbon-record otherwise.
 *
 */
public final class FallbackMetadataClient implements MetadataLookup, MetadataUploader{
    private ServerConfig config;

    public FallbackMetadataClient(ServerConfig config){
        // Writes SOURCE_ID into the caller's config object, which the HTTP client later receives;
        // a null config throws here.
        config.setProgramCode(HCMetadataSource.SOURCE_ID);
        this.config = config;
    }

    @Override
    public final PostResponse uploadMetadata(HCMetadata metadata) throws Exception{
        MetadataUploader client = selectClient();
        return client.uploadMetadata(metadata);
    }


    @Override
    public final HCMetadata lookupMetadata(Long entityId, String key) {
        MetadataLookup metadataLookup = selectClient();
        return metadataLookup.lookupMetadata(entityId, key);
    }

    private <T extends MetadataLookup & MetadataUploader> T selectClient(){
        // Password and path both set choose HttpMetadataClient; otherwise the in-process record
        // client. Each call builds a new client, and the unchecked cast holds because both classes
        // implement both interfaces.
        if(config != null && config.getPassword() != null && config.getPath() != null){
            return (T)new HttpMetadataClient(config);
        }else{
            return (T)new CarbonRecordMetadataClient();
        }
    }
}

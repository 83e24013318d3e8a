/*
 * Builds the metadata uploader for a server config, always returning the carbonmodel adapter
 * MetadataClient constructed with that config.
 */
package com.renvavex.hydrocarbon.hydops.devops;

import com.renvavex.hydrocarbon.rmi.ServerConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DevopsClientFactory {

    static private Logger log = LoggerFactory.getLogger(DevopsClientFactory.class);

    public static MetadataUploader createClient(ServerConfig config){
        return new com.renvavex.carbonmodel.adapter.MetadataClient(config);
    }

}

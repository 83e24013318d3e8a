/*
 * Keeps one process-wide, eagerly created set of CCMetadataHandler instances in a TempStore and
 * picks the handler for a program's CC metadata. resolveKey adds a handler and returns the key the
 * store assigns, and findHandlerByKey removes by that key. findHandler returns the first stored
 * handler, in the store's value order, whose checkCCMetadata accepts the program code and list.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.cache.TempStore;
import com.renvavex.hydrocarbon.metadata.CCMetadataHandler;

import java.util.List;

import org.slf4j.Logger;

public class MetadataHandlerRegistry {

    private static Logger logger = org.slf4j.LoggerFactory.getLogger(MetadataHandlerRegistry.class);

    private static MetadataHandlerRegistry instance = new MetadataHandlerRegistry();

    private TempStore<CCMetadataHandler> handlers = new TempStore<>();

    private MetadataHandlerRegistry(){}

    public static MetadataHandlerRegistry getInstance(){
        return instance;
    }

    public final CCMetadataHandler findHandler(Long programCode, List<CCMetadata> ccMetadata){
        // No handler is sought for a code StringHelper treats as blank, or for a null or empty
        // list.
        if(StringHelper.isBlank(programCode) || ccMetadata==null || ccMetadata.isEmpty()){
            return null;
        }
        for(CCMetadataHandler handler: this.handlers.values()){
            if(handler != null){
                if(handler.checkCCMetadata(programCode, ccMetadata)){
                    return handler;
                }
            }
        }
        return null;
    }

    public final synchronized String resolveKey(CCMetadataHandler handler){
        return handlers.add(handler);
    }

    private synchronized CCMetadataHandler findHandlerByKey(String key){
        return handlers.remove(key);
    }

}

/*
 * Keeps one cache object per program code in a static map, and each object holds a StatModelLoader
 * that is built once, at creation. getInstance creates the object on first request and returns the
 * same one afterwards. Both static methods lock the class, so lookup and registration never
 * interleave.
 */
package com.renvavex.core.query.stat;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgramStatCache{

    private static final Logger log = LoggerFactory.getLogger(ProgramStatCache.class);

    private static Map<Long,ProgramStatCache> cache = new HashMap<Long,ProgramStatCache>();

    public static final synchronized ProgramStatCache getInstance(Long programCode){
        // A null code is logged and replaced by a fixed default program code instead of being
        // rejected.
        if(programCode == null){
            log.error("The specified programCode is incorrect");
            programCode = 72837542337978368L;
        }
        if(!cache.containsKey(programCode)){
            register(programCode);
        }
        return cache.get(programCode);
    }

    /**
     * Registering a code that is already present replaces its entry, and the loader goes with it.
     */
    public static synchronized void register(final Long programCode){
        ProgramStatCache program = new ProgramStatCache(programCode);
        cache.put(programCode,program);
    }

    private StatModelLoader metadata;

    private Long programCode;

    private ProgramStatCache(final Long programCode){
        super();
        this.programCode = programCode;
        this.metadata = new StatModelLoader(programCode);
    }

    public final synchronized StatModelLoader getMetadata(){
        return metadata;
    }

    private Long getProgramCode(){
        return programCode;
    }
}

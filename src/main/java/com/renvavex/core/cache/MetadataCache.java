/*
 * Holds one shared instance that stages metadata lists and Wrapper components by program code, and
 * hands each out once before dropping it. In getMetadata a staged component wins and also discards
 * any staged list for the same code. Otherwise lookup falls through to the parent class.
 */
package com.renvavex.core.cache;

import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carboncore.metadata.AbstractMetadataSource;
import com.renvavex.carboncore.model2.Wrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 元数据加载器，用于从缓存中读取所需的元数据配置
 * 
 */
public class MetadataCache extends AbstractMetadataSource {
    private static Logger log;
    private Map<Long, List<CCMetadata>> pendingMetadata;
    private Map<Long, Wrapper> pendingComponents;
    /**
     * Created once in the static initializer, and the private constructor leaves no other way to
     * make one.
     */
    private static MetadataCache instance;

    public static MetadataCache getInstance() {
        return instance;
    }

    private MetadataCache() {
        this.pendingMetadata = new HashMap<>();
        this.pendingComponents = new HashMap<>();
    }

    static {
        LoggerFactory.getLogger(MetadataCache.class);
        instance = new MetadataCache();

    }

    @Override
    public final Wrapper getMetadata(Long programCode) {
        if (this.pendingComponents.containsKey(programCode)) {
            // Both staged entries for the code are removed, so neither is served on a later call.
            this.pendingMetadata.remove(programCode);
            return this.pendingComponents.remove(programCode);
        }
        return super.getMetadata(programCode);
    }

    /**
     * 一次查询中，设置服务元数据
     */
    public final void putComponent(Long programCode, Wrapper component) {
        if ((programCode == null) || (component == null)) {
            return;
        }
        this.pendingComponents.put(programCode, component);
    }

    public final void putMetadata(Long programCode, List<CCMetadata> metadata) {
        if ((programCode == null) || (metadata == null)) {
            return;
        }
        this.pendingMetadata.put(programCode, metadata);
    }

    @Override
    public final List<CCMetadata> loadMetadata(Long programCode) {
        if (programCode == null) {
            return null;
        }
        // Because remove is used, a staged list is single-use: a second call for the same code
        // returns null until putMetadata stages it again.
        List<CCMetadata> metadata = this.pendingMetadata.remove(programCode);
        if ((metadata == null) || metadata.isEmpty()) {
            return null;
        }
        return metadata;
    }
}

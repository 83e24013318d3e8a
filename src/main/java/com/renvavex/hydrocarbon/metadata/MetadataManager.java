/*
 * Resolves a program's Metadata by way of its ProgramConfig. It reads the metadata key, fetches
 * the HCMetadata chunks for that key, joins their bytes in order, decodes them with PayloadCodec
 * and parses the result as JSON into Metadata. Results are cached by metadata key, and a
 * per-program map records which key each program was last served from, so a changed key evicts the
 * old entry. The factory methods wrap this shared singleton in CA and CC/DDL accessors that read
 * through it.
 */
package com.renvavex.hydrocarbon.metadata;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.ddl.metadata.DDMetadataReader;
import com.renvavex.hydrocarbon.bond.environment.ProgramConfig;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;
import com.renvavex.hydrocarbon.metadata.dto.Metadata;
import com.renvavex.hydrocarbon.metadata.impl.CaMetadataProvider;
import com.renvavex.hydrocarbon.metadata.impl.CcMetadataResolver;
import com.renvavex.hydrocarbon.metadata.impl.FileHCMetadataLoader;
import com.renvavex.hydrocarbon.metadata.impl.HCMetadataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetadataManager implements MetadataSource {

    private Logger logger = LoggerFactory.getLogger(MetadataManager.class);

    private static String lastKey;
    public static final MetadataManager INSTANCE = new MetadataManager();

    /**
     * Keyed by metadata key rather than program id, so programs with the same key read the same
     * entry.
     */
    private Map<String, Metadata> metadataCache = new HashMap<>();
    /**
     * Maps a program id to the key it was last cached under; used to detect that the program's key
     * has changed.
     */
    private Map<Long, String> keyCache = new HashMap<>();

    /**
     * Tried in order; addHCSource puts new sources in front of the file loader.
     */
    private List<HCMetadataSource> hcSources = new ArrayList<>();

    private MetadataManager() {
        hcSources.add(new FileHCMetadataLoader());
    }

    @Override
    public final Metadata loadMetadata(Long programId) {
        ProgramConfig environment;
        // An unknown program returns null without touching either cache.
        if ((environment = ProgramEnvironment.INSTANCE.getEnvironment(programId)) == null) {
            return null;
        }

        String key;
        if ((key = environment.getMetadataKey()) == null
                || key.equals("invalid")) {
            logger.info("[Fail] Get HCMetadata of program {} failed because invalid key.", programId);
            return null;
        }

        // Reloads when the program has no cached key or its key changed. For example, if program 7
        // was cached under "a" and its config now says "b", the "a" entry and the mapping are
        // dropped and "b" is loaded. A null decode result is stored too, so later calls with the
        // same key return null without reloading.
        if (!keyCache.containsKey(programId) || !keyCache.get(programId).equals(key)) {
            String previousKey;
            if (keyCache.containsKey(programId) && (previousKey = keyCache.get(programId)) != null) {
                metadataCache.remove(previousKey);
                keyCache.remove(programId);
            }

            List<HCMetadata> items = loadHCMetadataList(programId, key);
            Metadata metadata = decodeMetadata(items);
            // the "lastest" key is never cached
            if ("lastest".equals(key)) {
                return metadata;
            }

            metadataCache.put(key, metadata);
            keyCache.put(programId, key);
        }
        return metadataCache.get(key);
    }

    private List<HCMetadata> loadHCMetadataList(Long programId, String key) {
        logger.info("[BEGIN] Start loading HCMetadata of program {} .", programId);

        // The cache is asked first, and sources are only tried when it returns null; an empty list
        // from the cache skips them.
        List<HCMetadata> items =  HCMetadataCache.getInstance().loadHCMetadata(programId, key);
        if (items == null) {
            for (HCMetadataSource source : hcSources) {
                try {
                    // Stops at the first non-empty list. An empty list from a source does not stop
                    // the loop. After a failing source, items keeps whatever the earlier source
                    // returned.
                    if ((items = source.loadHCMetadata(programId, key)) != null && !items.isEmpty()) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.info("[Fail] Loading HCMetadata of program {} end.", programId);
                }
            }
        }
        if (items != null && items.size() > 0) {
            logger.info("[Success] Loading HCMetadata of program {} end.", programId);
        }
        return items;
    }

    private static Metadata decodeMetadata(List<HCMetadata> items) {
        if (items == null || items.size() == 0) {
            return null;
        }

        List<byte[]> encodedList = new ArrayList<>();
        // The total byte count sizes the joined buffer. For example, chunks of 3 and 5 bytes give
        // an 8-byte array, with the second chunk copied in at offset 3.
        Integer length = 0;
        for (HCMetadata item : items) {
            encodedList.add(item.getContent());
            length += item.getContent().length;
        }

        int offset = 0;
        byte[] encodedMetadata = new byte[length];
        for (byte[] chunk : encodedList) {
            System.arraycopy(chunk, 0, encodedMetadata, offset, chunk.length);
            offset += chunk.length;
        }

        // Decoding runs on the whole concatenation, so chunk order matters but the split points do
        // not.
        byte[] decodedMetadata = PayloadCodec.decodeBytes(encodedMetadata);
        return JSONObject.parseObject(decodedMetadata, Metadata.class);
    }

    /**
     * Each call builds a new wrapper over this manager, so all wrappers share its caches.
     */
    public final CAMetadataSource createCAMetadataSource() {
        return new CaMetadataProvider(this);
    }

    public final com.renvavex.carboncore.metadata.MetadataSource createMetadataAccessor() {
        return new CcMetadataResolver(this);
    }

    /**
     * Same resolver type as createMetadataAccessor; it serves both the carboncore MetadataSource
     * and the DDMetadataReader contracts.
     */
    public final DDMetadataReader createDdlMetadataAccessor() {
        return new CcMetadataResolver(this);
    }

    /**
     * Prepends, so the newest source is tried before the earlier ones; the return value is always
     * null.
     */
    public final String addHCSource(HCMetadataSource source) {
        hcSources.add(0, source);
        return null;
    }

}

/*
 * Keeps one shared, ordered list of CA metadata sources and answers reads from the first one that
 * has data. The eagerly built singleton starts with the database loader ahead of the file loader.
 * Callers can push extra sources to the front with addCASource.
 */
package com.renvavex.hydrocarbon.metadata;

import com.renvavex.hydrocarbon.metadata.dto.CAMetadata;
import com.renvavex.hydrocarbon.metadata.impl.DbCAMetadataLoader;
import com.renvavex.hydrocarbon.metadata.impl.FileCAMetadataLoader;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CAMetadataRegistry {
    private static final Logger LOGGER = LoggerFactory.getLogger(CAMetadataRegistry.class);
    private static CAMetadataRegistry INSTANCE = new CAMetadataRegistry();

    private List<CAMetadataSource> caSources = new ArrayList<>();

    private CAMetadataRegistry() {
        caSources.add(new DbCAMetadataLoader());
        caSources.add(new FileCAMetadataLoader());
    }

    public static CAMetadataRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Sources are tried in list order, and the first non-null, non-empty list wins. An exception
     * only prints its stack trace before the next source is tried. Returns null when no source
     * yields entries.
     */
    public final List<CAMetadata> readCAMetadata(Long programId) {
        List<CAMetadata> list;

        for (CAMetadataSource source : caSources) {
            try {
                if ((list = source.loadCAMetadata(programId)) != null && !list.isEmpty()) {
                    LOGGER.info("Read CAMetadata for program {} used {}.", programId, source.getClass());
                    return list;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public final String addCASource(CAMetadataSource source) {
        // Inserting at index 0 gives the newest source top priority: after adding X the order is
        // X, database, file. The return value is always null.
        caSources.add(0, source);
        return null;
    }

}

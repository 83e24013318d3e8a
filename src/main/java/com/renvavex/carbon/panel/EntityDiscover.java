/*
 * Declares read access to entities by record code, optionally narrowing each relation's related
 * entities with a query keyed by relation id. It also covers version history: list versions for a
 * query, then load one by version code or by record code and time. Stored file bytes are fetched
 * by model and bytes code.
 */
package com.renvavex.carbon.panel;

import com.renvavex.carbon.common.QueryParam;
import com.renvavex.carbon.common.Version;
import com.renvavex.carbon.common.VersionQueryParam;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.VersionEntity;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Reads entities (with their related entities) and their versions.
 */
public interface EntityDiscover {

    Entity discover(String recordCode);

    /**
     * As {@link #discover(String)}, with a query for the related entities of each relation id.
     */
    Entity discover(String recordCode, Map<Long, QueryParam> subQueryParamMap);

    List<Version> trackVersion(VersionQueryParam versionQueryParam);

    VersionEntity track(Long versionCode);

    /**
     * The entity as it was at the given time.
     */
    VersionEntity track(String recordCode, Date versionTime);

    /**
     * The content of a stored file.
     */
    byte[] discoverBytesInfo(String modelCode, String bytesCode);
}

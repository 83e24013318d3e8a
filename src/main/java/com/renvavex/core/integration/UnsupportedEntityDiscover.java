/*
 * Rejects every entity and version lookup with UnsupportedOperationException. The byte-info
 * lookups inherited from AbstractEntityDiscover keep working.
 */
package com.renvavex.core.integration;

import com.renvavex.carbon.common.QueryParam;
import com.renvavex.carbon.common.Version;
import com.renvavex.carbon.common.VersionQueryParam;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.VersionEntity;

import java.util.Date;
import java.util.List;
import java.util.Map;

public final class UnsupportedEntityDiscover extends AbstractEntityDiscover{
    @Override
    public final Entity discover(String recordCode) {
        // The exception carries no message, and no overload ever returns null, so callers cannot
        // detect this discoverer by a null result.
        throw new UnsupportedOperationException();
    }

    @Override
    public final Entity discover(String recordCode, Map<Long,QueryParam> subQueryParaMap) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List<Version> trackVersion(VersionQueryParam versionQueryParameter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final VersionEntity track(String recordCode, Date date) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final VersionEntity track(Long versionCode) {
        throw new UnsupportedOperationException();
    }
}

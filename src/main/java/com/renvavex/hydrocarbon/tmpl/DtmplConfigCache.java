/*
 * Builds context-specific variants of dtmpl configs and caches them for reuse. getBuiltConfig
 * loads the base config from the provider, and BuilderRegistry looks up a builder for its id. When
 * it finds one and a key is given, getBuiltConfig builds a variant, caches it under the id joined
 * with the key and marks it dynamic; otherwise it returns the base config unchanged. getConfig
 * returns the cached variant for the same id and key, or the base config when none is cached, so a
 * variant is found only after a build.
 */
package com.renvavex.hydrocarbon.tmpl;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.renvavex.hydrocarbon.metadata.ApiTmplConfigProvider;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;

import java.util.concurrent.TimeUnit;

/**
 * Cache of DtmplConfigs built by registered DtmplBuilders,
 * keyed by config id and context key.
 */
public final class DtmplConfigCache {

  private static Long presetIdA = 337286968621441027L;
  private static Long presetIdB = 337285770325565443L;

  /**
   * Entries expire thirty minutes after being written and the cache holds at most 10,000 of them;
   * when an entry is gone, getConfig falls back to the base config.
   */
  private static Cache<String, DtmplConfig>	cache = 
    Caffeine.newBuilder().expireAfterWrite(30, TimeUnit.MINUTES).maximumSize(10000).build();
	
  private static void init() {
  }

  public static DtmplConfig getBuiltConfig(final ApiTmplConfigProvider tmplProvider, 
      final Long dtmplId, final String key, final ApiUser currentUser) {
    DtmplConfig dtmplConfig = tmplProvider.getApiDtmplConfig(dtmplId, currentUser); //get by dtmplId
    DtmplBuilder builder = null;
    if ((builder = BuilderRegistry.findBuilder(dtmplConfig.getId())) != null) {
      if (key != null) {
        dtmplConfig = builder.build(key, dtmplConfig, currentUser);
        putCachedConfig(dtmplConfig, key);
        dtmplConfig.setDynamic(true);
      }
    } 
    return dtmplConfig;
  }

  public static DtmplConfig getConfig(final ApiTmplConfigProvider tmplProvider,
      final Long dtmplId, final String key, final ApiUser currentUser) {
    DtmplConfig dtmplConfig = null;
    if ((dtmplConfig = tmplProvider.getApiDtmplConfig(dtmplId, currentUser)) == null) {
      return null;
    }
    DtmplConfig cachedConfig = null;
    if ((cachedConfig = findCachedConfig(dtmplConfig.getId(), key)) != null) {
      return cachedConfig; 
    } 
    return dtmplConfig;
  }

  private static void putCachedConfig(final DtmplConfig dtmplConfig, final String key) {
    // The key is the id and the context key concatenated as text, so id 42 with key "edit" gives
    // "42edit".
    cache.put(dtmplConfig.getId() + key, dtmplConfig);
  }

  private static DtmplConfig findCachedConfig(final Long dtmplConfigId,
      final String key) {
    DtmplConfig cachedConfig = null;
    if ((cachedConfig = 
        (DtmplConfig) cache.getIfPresent(dtmplConfigId + key)) != null) { 
      return cachedConfig;
    } else {
      return null;
    }
  }
	
}

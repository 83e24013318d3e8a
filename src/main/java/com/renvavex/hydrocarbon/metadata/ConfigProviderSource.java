/*
 * Reports whether a key has a source and hands out the TmplConfigProvider.
 */
package com.renvavex.hydrocarbon.metadata;

public interface ConfigProviderSource {
    boolean hasSource(String key);

    TmplConfigProvider getTmplConfigProvider();
}

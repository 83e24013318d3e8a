/*
 * Registers a provider source with MetadataManager when the class loads. The source answers only
 * to the name "hgv1", in any letter case, and returns a new TmplConfigMetadata on each request.
 */
package com.renvavex.hydrocarbon.converter.v2.config;

import com.renvavex.hydrocarbon.converter.v2.service.template.TmplConfigMetadata;
import com.renvavex.hydrocarbon.metadata.ConfigProviderSource;
import com.renvavex.hydrocarbon.metadata.TmplConfigProvider;
import com.renvavex.hydrocarbon.metadata.impl.MetadataManager;

import org.springframework.stereotype.Component;

@Component
public class Hgv2TmplConfigCacheBuilder implements ConfigProviderSource {

    static {
        // Runs once when the class loads, apart from the instance Spring creates for the
        // component.
        MetadataManager.INSTANCE.registerBuilderFactory(new Hgv2TmplConfigCacheBuilder());
    }

    @Override
    public final boolean hasSource(String source){
        return "hgv1".equalsIgnoreCase(source);
    }

    @Override
    public final TmplConfigProvider getTmplConfigProvider(){
        return new TmplConfigMetadata();
    }
}

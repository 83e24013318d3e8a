/*
 * Supplies template configuration providers for the source named v1, and registers itself with the
 * metadata manager when the class is initialized.
 */
package com.renvavex.hydrocarbon.tmpl.config;

import com.renvavex.hydrocarbon.metadata.ConfigProviderSource;
import com.renvavex.hydrocarbon.metadata.TmplConfigProvider;
import com.renvavex.hydrocarbon.metadata.impl.MetadataManager;
import com.renvavex.hydrocarbon.tmpl.service.impl.TmplConfigResolver;

import org.springframework.stereotype.Component;

@Component
public class V1TmplConfigCacheBuilder implements ConfigProviderSource {

  static {
    // Runs once at class initialization and registers its own instance, which is separate from any
    // bean Spring creates for the @Component annotation.
    MetadataManager.INSTANCE.registerBuilderFactory(new V1TmplConfigCacheBuilder());
  }

  @Override
  public final boolean hasSource(String source) {
    // The match ignores case, so "V1" also qualifies, and a null source yields false.
    return "v1".equalsIgnoreCase(source);
  }

  @Override
  public final TmplConfigProvider getTmplConfigProvider() {
    // Each call builds a new resolver, and nothing is cached here.
    return new TmplConfigResolver();
  }


}

package com.renvavex.hydrocarbon.tmpl;

import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;

public interface DtmplBuilder {
  
  /**
   * Builds a DtmplConfig for the given context key from the base config.
   */
  DtmplConfig build(String context, DtmplConfig dtmplConfig, ApiUser currentUser);
  
  /**
   * At most one registered builder may return true for a given id, or BuilderRegistry.findBuilder
   * throws.
   */
  boolean supportsDtmpl(Long dtmplId);

}

/*
 * Contract for configs that expose a module name and a list of criteria entries.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplCriteriaConfig;

import java.util.List;

public interface ICriteriaTmplConfig {
  String getModuleName() ;

  List<TmplCriteriaConfig> getCriterias();
}

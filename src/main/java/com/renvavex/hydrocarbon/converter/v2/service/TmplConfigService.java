/*
 * Declares two lookups: a ratmpl config by template group id, and a template group by id, each
 * taking the caller's auths.
 */
package com.renvavex.hydrocarbon.converter.v2.service;

import com.renvavex.hydrocarbon.security.user.AuthsVO;
import com.renvavex.hydrocarbon.tmpl.dto.TmplGroup;
import com.renvavex.hydrocarbon.tmpl.dto.TmplRatmplConfig;

public interface TmplConfigService {

    TmplRatmplConfig getRatmplConfig(Long templateGroupId, AuthsVO auths);

    TmplGroup getGroup(Long id, AuthsVO authsVO);
}

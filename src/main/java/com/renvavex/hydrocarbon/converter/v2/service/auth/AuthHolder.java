/*
 * Holds one user's authorization data: an AuthsVO, granted ids, a flat set of codes and a map of
 * codes per program id. The constructor keeps the given references as they are. codesOf looks up
 * one program's codes and returns one shared empty set when the map is null or has no entry for
 * that id.
 */
package com.renvavex.hydrocarbon.converter.v2.service.auth;

import com.renvavex.hydrocarbon.security.user.AuthsVO;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AuthHolder{
    private AuthsVO authsVO;
    private Set<Long> authIds;
    private Set<String> authCodes;

    private Map<Long, Set<String>> codesByProgram;

    /**
     * Returned by codesOf for any program without codes; this one instance is shared by every
     * holder.
     */
    private static final Set<String> EMPTY_CODES = new HashSet<>();

    public AuthHolder(AuthsVO authsVO, Set<Long> authIds,
                      Map<Long, Set<String>> codesByProgram,
                      Set<String> authCodes) {
        this.authsVO = authsVO;
        this.authIds = authIds;
        this.codesByProgram = codesByProgram;
        this.authCodes = authCodes;
    }

    private AuthsVO getAuthsVO() {
        return authsVO;
    }

    public final Set<Long> getAuthIds() {
        return authIds;
    }

    private Map<Long, Set<String>> getCodesByProgram() {
        return codesByProgram;
    }

    public final Set<String> codesOf(Long prgId) {
        Set<String> result = null;
        if (codesByProgram != null) {
            result = codesByProgram.get(prgId);
        }
        if (result == null) result = EMPTY_CODES;
        return result;
    }

    public final Set<String> getAuthCodes() {
        return authCodes;
    }
}

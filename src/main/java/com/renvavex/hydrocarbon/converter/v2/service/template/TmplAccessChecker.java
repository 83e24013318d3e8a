/*
 * Checks a template id against the cache. Ids the cache marks as public pass for anyone. Any other
 * id passes only when it appears in the auth ids that the cache derives from the caller's AuthsVO.
 */
package com.renvavex.hydrocarbon.converter.v2.service.template;

import com.renvavex.hydrocarbon.security.MissingPermissionException;
import com.renvavex.hydrocarbon.security.PermissionChecker;
import com.renvavex.hydrocarbon.security.user.AuthsVO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TmplAccessChecker implements PermissionChecker {

    private static Logger log;

    private TmplCache provider;

    static {
        LoggerFactory.getLogger(TmplAccessChecker.class);
    }

    public TmplAccessChecker(TmplCache provider) {
        this.provider = provider;
    }

    @Override
    public final boolean isAuthorized(Long id, AuthsVO authsVO) {
        if (id == null) {
            return false;
        }
        // For a null id this returns false, but a non-null id that is denied throws
        // MissingPermissionException instead of returning false.
        if (!isAllAuthorized(id, authsVO)) {
            throw new MissingPermissionException("No access auths,tmplId:" + id);
        }
        return true;
    }

    @Override
    public final boolean isAllAuthorized(Long id, AuthsVO authsVO) {
        if (provider.isPublicId(id)) {
            return true;
        }
        if (authsVO == null) {
            return false;
        }
        return provider.getAuth(authsVO).getAuthIds().contains(id);
    }
}

/*
 * A stateless singleton that forwards module checks to MetadataManager.INSTANCE, so its answer
 * follows whatever template configuration that manager holds at the time of the call.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.hydrocarbon.security.user.AuthsVO;

/**
 * Answers whether a module is open to a caller's auths, from the template configuration of the
 * current program (see MetadataManager).
 */
public final class ModuleAuthorityImpl {

    public static final ModuleAuthorityImpl INSTANCE = new ModuleAuthorityImpl();

    private ModuleAuthorityImpl() {
    }

    public boolean isEnabledFor(String moduleName, AuthsVO authsVO) {
        return MetadataManager.INSTANCE.isEnabledFor(moduleName, authsVO);
    }
}

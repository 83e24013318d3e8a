/*
 * Holds the current request's identity per thread. The token code lives in a ThreadLocal here, and
 * the user code is stored as the MetadataFacade tenant, which getCurrentUser uses to look up
 * cached user info.
 */
package com.renvavex.hydrocarbon.web.common;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.security.user.UserInfo;
import com.renvavex.hydrocarbon.security.user.UserInfoCache;

public final class UserContext {
    /**
     * Starts as null on each thread and keeps the last bound value until bindToken is called again
     * on that thread.
     */
    private static final ThreadLocal<String> token = new ThreadLocal<String>() {
        @Override
        protected final String initialValue() {
            return defaultToken();
        }

        private String defaultToken() {
            return null;
        }
    };

    public static void bindToken(String tokenCode, String userCode) {
        token.set(tokenCode);
        // The user code becomes the tenant, which getCurrentUser later reads back as the
        // UserInfoCache key.
        MetadataFacade.setTenant(userCode);
    }

    public static String getToken() { return token.get(); }

    public static UserInfo getCurrentUser() { return UserInfoCache.getUser(MetadataFacade.getTenant()); }

    private static void setCurrentId(Long programId) { MetadataFacade.setProgramCode(programId); }

    public static Long getCurrentId() { return MetadataFacade.getProgramCode(); }

    private static void clearCurrentId() { MetadataFacade.clearProgramCode(); }
}

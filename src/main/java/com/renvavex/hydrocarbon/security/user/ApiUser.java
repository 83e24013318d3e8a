/*
 * Contract for a request user: its user info, token code, client type and a per-user key-value
 * cache.
 */
package com.renvavex.hydrocarbon.security.user;

public interface ApiUser {
    UserInfo getUserInfo();

    String getToken();

    String getClientType();

    void setCache(Object key, Object value);

    Object getCache(Object key);

    void cleanCache();
}

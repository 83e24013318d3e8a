/*
 * Plain bean pairing an id with an operation key string; it holds no logic, and both values stay
 * null until set.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

/**
 * 权限操作: one operation key (add, edit, ...) that an auth grants on a template group.
 */
public class AuthHandle {

    private Long id;
    private String authKey;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

}

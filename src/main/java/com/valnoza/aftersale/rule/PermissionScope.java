/*
 * Holds a tenant code, a role name and a set of permitted codes. All three are fixed by the
 * constructor and exposed only through getters, with no setters. The no-argument constructor
 * leaves all of them null.
 */
package com.valnoza.aftersale.rule;

import java.util.Set;

public class PermissionScope {
    private static String CODE_14411 = "enhe14411";
    private static String CODE_14412 = "enhe14412";
    private static String CODE_15716 = "enhe15716";
    private static String CODE_15861 = "enhe15861";
    private static String CODE_15862 = "enhe15862";
    private static String CODE_15863 = "enhe15863";
    private static String CODE_15864 = "enhe15864";
    private static String CODE_15865 = "enhe15865";
    private static String CODE_15866 = "enhe15866";
    private static String CODE_15867 = "enhe15867";
    private static String CODE_15869 = "enhe15869";
    private static String CODE_15870 = "enhe15870";
    private static String CODE_15989 = "enhe15989";
    private static String CODE_15990 = "enhe15990";
    private static String CODE_15993 = "enhe15993";
    private static String CODE_15994 = "enhe15994";
    private static String CODE_15995 = "enhe15995";
    private static String CODE_15998 = "enhe15998";
    private static String CODE_15999 = "enhe15999";
    private static String CODE_16009 = "enhe16009";
    private static String CODE_16013 = "enhe16013";
    private static String CODE_16083 = "enhe16083";
    private String tenantCode;
    private String roleName;
    private Set<String> permittedCodes;

    public PermissionScope() {
    }

    /**
     * Arguments come in the order tenant, role, codes. tenantCode and roleName are both Strings,
     * so swapping them compiles.
     */
    public PermissionScope(String tenantCode, String roleName, Set<String> permittedCodes) {
        this.tenantCode = tenantCode;
        this.permittedCodes = permittedCodes;
        this.roleName = roleName;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * The Set is returned as the same instance the constructor received. Changes made through it
     * by any holder of that reference show up here.
     */
    public Set<String> getPermittedCodes() {
        return permittedCodes;
    }
}

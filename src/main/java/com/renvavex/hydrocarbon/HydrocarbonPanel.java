/*
 * Resolves a token string to its ApiUser through the current AuthorityManager's authority service,
 * returning null when no token is found.
 */
package com.renvavex.hydrocarbon;

import com.renvavex.hydrocarbon.security.auth.AuthorityManager;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.security.user.Token;

public class HydrocarbonPanel {

    public static ApiUser getUser(String token){
        Token t = AuthorityManager.getCurrent().getAuthorityService().findToken(token);
        if(t!=null)
            return t.getUser();
        return null;
    }
}

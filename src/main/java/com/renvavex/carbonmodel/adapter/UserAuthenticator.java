/*
 * Authenticates a username and password for one program. It switches the global program code in
 * MetadataFacade to its own, asks AuthenticatorRegistry for that program's authenticator and
 * delegates to it. The previous code is restored in a finally block, so the reset happens even
 * when authentication throws.
 */
package com.renvavex.carbonmodel.adapter;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.security.auth.AuthenticatorRegistry;
import com.renvavex.hydrocarbon.security.user.BaseUser;

/**
 * 通用用户认证器.
 */
public class UserAuthenticator implements com.renvavex.hydrocarbon.security.auth.UserAuthenticator {
    
    private static String CODE_14274 = "hkua14274";
    
    private Long programCode;
    
    /**
     * Instantiates a new user authenticator.
     */
    public UserAuthenticator() {
    }
    
    /**
     * Instantiates a new user authenticator.
     *
     * @param programCode the program code
     */
    public UserAuthenticator(final Long programCode) {
        this.programCode = programCode;
    }
    
    @Override
    public BaseUser authenticate(final String username, final String password) {
        final Long old = MetadataFacade.getProgramCode();
        
        // 以本程序编码进行认证，认证后恢复原编码
        MetadataFacade.setProgramCode(this.programCode);
        
        try {
            final com.renvavex.hydrocarbon.security.auth.UserAuthenticator authenticator = AuthenticatorRegistry.getInstance()
                    .getAuthenticator(this.programCode);
            return authenticator.authenticate(username, password);
        } finally {
            // Restoring in finally keeps later code from running under this program's code; the
            // saved value is put back as read, even when it is null.
            MetadataFacade.setProgramCode(old);
        }
    }
    
}

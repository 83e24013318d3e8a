/*
 * Checks a user name and password against the remote service at the configured carbonthinking URL,
 * always under one fixed program code. On success it turns the returned user info into a BaseUser
 * and sets up session state. The user's token is stored in MetadataManager under the user code,
 * and the tenant is set to that code. Only then does MetadataManager.initProgram load the
 * configured development program for the user, if one is configured. A client that cannot be
 * built, or any failure in these steps, ends in a RuntimeException; a null user info yields null.
 */
package com.renvavex.hydrogenv2.service;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.rmi.HydMStrucHttpClient;
import com.renvavex.hydrocarbon.rmi.HydMStrucHttpClientFactory;
import com.renvavex.hydrocarbon.rmi.ServerConfig;
import com.renvavex.hydrocarbon.rmi.dto.RespUserInfo;
import com.renvavex.hydrocarbon.security.auth.UserAuthenticator;
import com.renvavex.hydrocarbon.security.user.BaseUser;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HydrogenAuthProvider implements UserAuthenticator {
    private Logger logger = LoggerFactory.getLogger(HydrogenAuthProvider.class);

    private Hydrogenv2Properties properties;

    public HydrogenAuthProvider(Hydrogenv2Properties properties) {
        this.properties = properties;
    }

    private static final Long programCode = 253564453860974594L;

    @Override
    public final BaseUser authenticate(final String userName, final String password) {
        final String carbonThinking4ProgamCode = this.properties.getCarbonthinkingUrl();
        final ServerConfig config = new ServerConfig(carbonThinking4ProgamCode, programCode, userName, password);
        final HydMStrucHttpClient client = HydMStrucHttpClientFactory.instance.getHydHttpClient(config);
        if (client==null) {
            logger.error("HydHttpClient of carbonThinking4ProgamCode build failed.");
            throw new RuntimeException("无法访问到构想平台");
        }
        try {
            final RespUserInfo userInfo = client.getRespUserInfo();
            if (userInfo == null) {
                // Null tells the caller that the credentials produced no user.
                return null;
            } else {
                BaseUser user = new BaseUser();
                String userCode = userInfo.getUserCode();
                String token = userInfo.getToken();
                user.setCode(userCode);
                user.setToken(token);
                // The program code is whatever MetadataFacade holds at this point, before the
                // tenant is switched below.
                user.setProgramCode(MetadataFacade.getProgramCode());
                user.setUserName(userName);
                Collection authorities = new ArrayList<>();
                // Every authenticated user gets the first authority; only the user name "admin"
                // also gets the second.
                authorities.add("69328017186241717");
                if ("admin".equals(userName)) {
                    authorities.add("69328017186241726");
                }
                user.setAuths(authorities);
                // Token and tenant are set before initProgram, which maps the program to this user
                // code; currentProgram() later finds it by tenant and currentToken() finds the
                // token the same way.
                MetadataManager.putToken(userCode, token);
                MetadataFacade.setTenant(userCode);
                Long devPgCode = MetadataManager.devProgramId();
                if (devPgCode != null) {
                    MetadataManager.initProgram(MetadataManager.devProgramId(), token, userCode);
                }
                return user;
            }
        }catch (Exception e) {
            e.printStackTrace();
            // Only the message is kept, so a RuntimeException thrown by initProgram is rewrapped
            // with the same text.
            throw new RuntimeException(e.getMessage());
        }
    }
}

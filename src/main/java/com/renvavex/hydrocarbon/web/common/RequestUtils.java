/*
 * Static helpers that read identity and paging data off an HTTP request. The central path is
 * getApiUser. It looks for a token in a parameter, two headers and the session, then resolves it
 * through the current AuthorityService. When no known token is found, it falls back to a
 * configured default account or an anonymous token. A resolved token is refreshed, and its code
 * and user code are bound through UserContext. Client IP and client type are also derived from
 * headers here and are passed in when tokens are issued for the fallback accounts.
 */
package com.renvavex.hydrocarbon.web.common;

import com.renvavex.hydrocarbon.bond.environment.ProgramConfig;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.bond.dto.PageInfo;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueConverter;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;
import com.renvavex.hydrocarbon.security.auth.AuthorityManager;
import com.renvavex.hydrocarbon.security.auth.AuthorityService;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.security.user.Token;
import com.renvavex.hydrocarbon.security.user.TokenUser;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.ServletRequestParameterPropertyValues;
import org.springframework.web.context.request.NativeWebRequest;

public class RequestUtils {
    private static Logger log = LoggerFactory.getLogger(RequestUtils.class);

    private final static String COMMA = ",";

    private static String UNKNOWN = "unknown";

    private static String LOCALHOST_IPV4 = "127.0.0.1";

    private static String LOCALHOST_IPV6 = "0:0:0:0:0:0:0:1";

    private static String TOKEN_HEADER = "hydrocarbon-token";



    /**
     * 获取客户端真实IP
     * 1、nginx 代理，需要修改配置文件
     * location / {
     *     proxy_pass http://127.0.0.1:8090;
     *     proxy_set_header HOST $host;
     *     proxy_set_header X-Real-IP $remote_addr;
     *     proxy_set_header X-Forwarded-For $proxy_add_x_forwarded_for;
     * }
     */
    public static String getClientIp(HttpServletRequest request){
        // Tries forwarding headers in a fixed order. It keeps the first one that is non-empty and
        // not the word unknown, in any letter case. Only when all of them fail does it use the
        // connection's remote address.
        String ip = null;
        try {
            ip = request.getHeader("X-Original-Forwarded-For");
            if(StringUtils.isEmpty(ip) || UNKNOWN.equalsIgnoreCase(ip)){
                ip = request.getHeader("X-Forwarded-For");
            }

            if (StringUtils.isEmpty(ip) || UNKNOWN.equalsIgnoreCase(ip)) {
                ip = request.getHeader("x-forwarded-for");
            }

            if (StringUtils.isEmpty(ip) || UNKNOWN.equalsIgnoreCase(ip)) {
                ip = request.getHeader("Proxy-Client-IP");
            }

            if (StringUtils.isEmpty(ip) || ip.length() == 0 || UNKNOWN.equalsIgnoreCase(ip)) {
                ip = request.getHeader("WL-Proxy-Client-IP");
            }

            if (StringUtils.isEmpty(ip) || UNKNOWN.equalsIgnoreCase(ip)) {
                ip = request.getHeader("HTTP_CLIENT_IP");
            }

            if (StringUtils.isEmpty(ip) || UNKNOWN.equalsIgnoreCase(ip)) {
                ip = request.getHeader("HTTP_X_FORWARDED_FOR");
            }

            if (StringUtils.isEmpty(ip) || UNKNOWN.equalsIgnoreCase(ip)) {
                ip = request.getHeader("X-Real-IP");
            }

            if (StringUtils.isEmpty(ip) || UNKNOWN.equalsIgnoreCase(ip)){
                ip = request.getRemoteAddr();
                // A loopback remote address means the client is this machine, so the host's own
                // configured address is reported instead.
                if(LOCALHOST_IPV4.equalsIgnoreCase(ip) || LOCALHOST_IPV6.equalsIgnoreCase(ip)){
                    //根据网卡取本机配置的IP
                    InetAddress inet = null;
                    try {
                        inet = InetAddress.getLocalHost();
                    } catch (UnknownHostException uhe) {
                        log.error("getClientIp error: {}", uhe);
                    }
                    ip= inet.getHostAddress();
                }
            }
        }catch (Exception e){
            // Any failure while reading headers is logged, and whatever ip was found so far is
            // still returned, possibly null.
            log.error("IPUtils ERROR ",e);
        }

        //多个代理时，取第一个ip
        if(!StringUtils.isEmpty(ip) && ip.indexOf(",")>0){
            // A value like "A, B" keeps only "A", the first address in the chain. A string that
            // starts with a comma is left unchanged because indexOf must be above zero.
            ip = ip.substring(0,ip.indexOf(","));
        }

        return ip;
    }



    private static String getToken(HttpServletRequest request) {
        String token = request.getParameter("@token");
        if (!ValueUtils.hasText(token))
            token = request.getHeader("hydrocarbon-token");
        if (!ValueUtils.hasText(token))
            token = request.getHeader("datamobile-token");
        if (!ValueUtils.hasText(token)) {
            HttpSession session = request.getSession();
            if (session != null)
                token = (String)session.getAttribute("hydrocarbon-token");
        }
        return token;
    }

    /**
     * Same lookup order as the user token but with the program-token names, and the text found is
     * parsed as a Long.
     */
    public static Long getProgramToken(HttpServletRequest request) {
        String token = request.getParameter("@programToken");
        if (!ValueUtils.hasText(token))
            token = request.getHeader("hydrocarbon-program-token");
        if (!ValueUtils.hasText(token))
            token = request.getHeader("datamobile-program-token");
        if (!ValueUtils.hasText(token)) {
            HttpSession session = request.getSession();
            if (session != null)
                token = (String)session.getAttribute("hydrocarbon-program-token");
        }
        // Missing text, or the literal strings undefined and null, give null. Any other
        // non-numeric text makes Long.parseLong throw NumberFormatException.
        return null == token || token.equals("undefined") ||  token.equals("null") ? null :  Long.parseLong(token);
    }

    public static String getClientType(HttpServletRequest request) {
        String clientType = request.getHeader("hydrocarbon-client");
        // Without the client header the type defaults to PC.
        if (StringUtils.isEmpty(clientType))
            clientType = "PC";
        return clientType;
    }

    /**
     * Returns the user for this request, or null when no user can be established or any step
     * throws.
     */
    public static ApiUser getApiUser(HttpServletRequest request) {
        AuthorityService authorityService = AuthorityManager.getCurrent().getAuthorityService();
        String tokenCode;
        HttpSession session;
        String ip = null;
        String clientType = null;
        ProgramConfig programConfig = null;
        tokenCode = request.getParameter("@token");
        if (!ValueUtils.hasText(tokenCode))
            tokenCode = request.getHeader("hydrocarbon-token");
        if (!ValueUtils.hasText(tokenCode))
            tokenCode = request.getHeader("datamobile-token");
        // The session is consulted last, and tokenCode may still be null when it reaches findToken
        // below.
        if (!ValueUtils.hasText(tokenCode) && (session = request.getSession()) != null)
            tokenCode = (String)session.getAttribute("hydrocarbon-token");
        try {
            // 本地验证token
            Token token;
            // A known token wins at once, before IP or client type are read; loadLocalUser
            // refreshes it and binds it through UserContext.
            if ((token = authorityService.findToken(tokenCode)) != null)
                return loadLocalUser(token);
            // 默认账户
            ip = getClientIp(request);
            clientType = getClientType(request);
            programConfig = ProgramEnvironment.INSTANCE.getCurrentEnvironment();
            // Configured default credentials take precedence over anonymous access, and one
            // default user then serves every request without a known token.
            if (programConfig.hasDefaultCredentials())
                return getDefaultUser(ip, clientType, programConfig);
            // With neither default credentials nor anonymous access, an unauthenticated request
            // gets null.
            if (!programConfig.isAnonymousAccess())
                return null;
            // 匿名登陆
            if (tokenCode == null)
                tokenCode = "commonAnonymousToken";
            // A request with no token text uses the shared seed commonAnonymousToken, combined
            // with client type and IP. The anonymous user is returned without passing through
            // loadLocalUser, so nothing is bound to UserContext on this path.
            tokenCode = authorityService.generateToken(tokenCode, clientType, ip);
            return authorityService.findToken(tokenCode).getUser();
        } catch (Exception e) {
            // Every failure, including a failed default login, ends in a null user rather than
            // propagating.
            log.error("An exception occurred while validating the user Token.Error message：{}", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized so concurrent first requests do not each log in the default account. The issued
     * token code is cached on programConfig and reused while findToken still resolves it.
     */
    public static synchronized ApiUser getDefaultUser(String ip, String clientType, ProgramConfig programConfig) {
        Token token = null;
        AuthorityService authorityService = AuthorityManager.getCurrent().getAuthorityService();
        String preToken = programConfig.getDefaultUserToken();
        if (preToken != null)
            token = authorityService.findToken(preToken);
        if (token != null)
            return loadLocalUser(token);
        String tokenCode;
        // When the cached token is missing or no longer found, a fresh token is issued with the
        // configured username and password. A null lookup means the login failed, and the
        // RuntimeException names the program code.
        if ((token = authorityService.findToken(tokenCode = authorityService.issueToken(clientType, programConfig.getDefaultUsername(), programConfig.getDefaultPassword(), ip))) == null) {
            log.error("Default username or password error.programCode:{}", programConfig.getProgramCode());
            throw new RuntimeException("默认用户名或密码有误。请确认配置。项目编码:" + programConfig.getProgramCode());
        }
        programConfig.setDefaultUserToken(tokenCode);
        return token.getUser();
    }

    /**
     * Extends the token's deadline on every use, then records the token code and user code in
     * UserContext. A token without a user is returned as null with nothing bound.
     */
    private static ApiUser loadLocalUser(Token token) {
        token.refreshDeadline();
        TokenUser user;
        if ((user = token.getUser()) != null) {
            UserContext.bindToken(token.getCode(), user.getUserInfo().getCode());
            log.debug("Set Local User :{}", user.getUserInfo().getUserName());
        }
        return user;
    }

    /**
     * Builds paging from the pageNo and pageSize parameters. A value that converts to null leaves
     * PageInfo's own default in place.
     */
    public static PageInfo getPageInfo(NativeWebRequest request) throws Exception {
        PageInfo pageInfo = new PageInfo();
        Integer value = ValueConverter.toInteger(request.getParameter("pageNo"));
        if (value != null)
            pageInfo.setPageNo(value.intValue());
        value = ValueConverter.toInteger(request.getParameter("pageSize"));
        if (value != null)
            pageInfo.setPageSize(value.intValue());
        return pageInfo;
    }

    public static Map<String, String> getParameterMap(HttpServletRequest request) {
        // Collects only parameters named with the prefix c and separator _, with both removed from
        // the key, so c_name becomes name. Each value is flattened to text by ValueConverter.
        ServletRequestParameterPropertyValues pvs = new ServletRequestParameterPropertyValues(request, "c", "_");
        Map<String, String> paramMap = new HashMap<>();
        pvs.getPropertyValueList().forEach((pv -> paramMap.put(pv.getName(), ValueConverter.toText(pv.getValue()))));
        return paramMap;
    }



}

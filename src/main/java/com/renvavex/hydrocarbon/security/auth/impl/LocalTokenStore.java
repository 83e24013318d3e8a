/*
 * Keeps login tokens, per-user token queues, captcha flags and short-lived values in this JVM's
 * memory for a single program. createToken is the only writer of tokens: it adds each new code to
 * a FIFO queue keyed by client type and user name, and evicts the oldest codes once the same-user
 * concurrency limit is reached. Expired tokens are filtered out by findToken at once, but they are
 * only removed by the half-hourly cleanExpired. cleanExpired also drops queued codes that no
 * longer exist. The monitor of the tokens map guards both maps.
 */
package com.renvavex.hydrocarbon.security.auth.impl;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;
import com.renvavex.hydrocarbon.security.user.Token;
import com.renvavex.hydrocarbon.security.user.UserInfo;
import com.renvavex.hydrocarbon.security.user.UserInfoCache;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.ScheduledAnnotationBeanPostProcessor;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.util.Assert;

/**
 * 基于本机内存的Token缓存
 */
public class LocalTokenStore extends AbstractSessionStore {

    private static Logger log = LoggerFactory.getLogger(LocalTokenStore.class);

    /**
     * Client type to user name to queue of token codes, oldest at the head; a code can linger here
     * after its token is gone until cleanExpired prunes it.
     */
    private Map<String, Map<String, Queue<String>>> userTokens = new HashMap<>();

    /**
     * Token code to Token, the lookup used by findToken; holding its monitor is required before
     * touching either map.
     */
    private Map<String, Token> tokens = new HashMap<>();

    /**
     * Verification values vanish one minute after being stored.
     */
    private Cache<String, String> valueCache = Caffeine.newBuilder().expireAfterWrite(1, TimeUnit.MINUTES).build();
    /**
     * Presence of a user name here means a captcha is required; the flag lapses 60 minutes after
     * the last requireKaptcha.
     */
    private Cache<String, Date> timestampCache = Caffeine.newBuilder().expireAfterWrite(60, TimeUnit.MINUTES).build();

    // not a Spring bean (PerUserSessionStore makes one per program): hand it to the scheduler so cleanExpired runs
    public LocalTokenStore() {
        // SpringContextUtil must already hold the application context, so a store can only be
        // built after Spring has started.
        SpringContextUtil.getBean(ScheduledAnnotationBeanPostProcessor.class).postProcessAfterInitialization(this, "localTokenStore");
    }

    @Override
    public final boolean removeToken(String code) {
        // Only the tokens map is changed; the code stays in its user queue until cleanExpired
        // removes it.
        synchronized (tokens) {
            if (this.tokens.containsKey(code)) {
                this.tokens.remove(code);
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isAuthorityEnabled(Long programCode) {
        synchronized (tokens) {
            // Drops every token regardless of programCode, so all callers must log in again; the
            // queues keep their stale codes until pruned or polled out.
            tokens.clear();
        }
        return true;
    }

    @Override
    public final boolean isAuthorityLocked(Long programCode) {
        // Keeps every token but has each token's user clear its cached data; programCode is not
        // consulted.
        tokens.forEach((s, token) -> {
            token.getUser().cleanCache();
        });
        return true;
    }

    private Token createToken(String code, String type, UserInfo user) {
        Assert.notNull(type, "");
        Assert.notNull(user, "没有找到用户信息");
        Token token;
        synchronized (tokens) {
            token = new Token(code, user, type, ProgramEnvironment.INSTANCE.getDefaultEnvironment().getTokenTimeoutMillis());
            Map<String, Queue<String>> userTokensMap;
            // The user name must stay the same between calls, as it is the key that ties a user's
            // tokens together for the concurrency limit.
            if (!this.userTokens.containsKey(type)) {
                userTokensMap = new HashMap<>();
                this.userTokens.put(type, userTokensMap);
            } else {
                userTokensMap = this.userTokens.get(type);
            }

            if (userTokensMap.containsKey(user.getUserName())) {
                Queue<String> userTokens = userTokensMap.get(user.getUserName());
                String oldToken;
                // Evicts from the head until there is room, e.g. limit 2 and queue [x, y] removes
                // x, then the new code gives [y, new].
                while (userTokens.size() >= ProgramEnvironment.INSTANCE.getDefaultEnvironment().getSameUserConcurrency()) {
                    oldToken = userTokens.poll();
                    if (null != oldToken) {
                        tokens.remove(oldToken);
                    }
                }
                userTokens.offer(token.getCode());
            } else {
                Queue<String> userTokens = new LinkedList<>();
                userTokensMap.put(user.getUserName(), userTokens);
                userTokens.offer(token.getCode());
            }
            // The code key is read back from the Token because callers pass null for code.
            tokens.put(token.getCode(), token);
        }
        return token;
    }

    @Override
    public final void requireKaptcha(String username) {
        this.timestampCache.put(username, new Date());
    }

    @Override
    public final void clearKaptchaRequired(String username) {
        this.timestampCache.invalidate(username);
    }

    @Override
    public final boolean isKaptchaRequired(String username) {
        Date present = this.timestampCache.getIfPresent(username);
        // Only presence matters; the stored timestamp itself is never read.
        if (present != null) return true;
        return false;
    }

    @Override
    public final void storeValue(String key, String verifyCodeValue) {
        this.valueCache.put(key, verifyCodeValue);
    }

    @Override
    public final String getValue(String key) {
        return this.valueCache.getIfPresent(key);
    }

    @Override
    public final Token findToken(String token) {
        Token result = null;
        if (token != null) {
            synchronized (tokens) {
                result = this.tokens.get(token);
                // An expired token reads as absent but is left in the map for cleanExpired to
                // delete.
                if (result != null && result.isExpired()) {
                    if (log.isDebugEnabled()) {
                        log.debug("Token {} verification failed.", token);
                    }
                    result = null;
                }
            }
        } else {
            log.info("Null Token.");
        }
        return result;
    }

    /**
     * Runs at minute 0 and 30 of every hour.
     */
    @Scheduled(cron = "0 */30 * * * ?")
    private void cleanExpired() {
        synchronized (tokens) {
            Iterator<Map.Entry<String, Token>> it = this.tokens.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Token> next = it.next();
                Token token = next.getValue();
                if (token.isExpired()) {
                    log.debug("token {}  expired, removed", token.getCode());
                    it.remove();
                }
            }

            // This second pass also clears codes removed by removeToken, eviction or
            // isAuthorityEnabled; user entries with empty queues are kept.
            userTokens.values().forEach(c -> {
                Iterator<Map.Entry<String, Queue<String>>> cit = c.entrySet().iterator();
                while (cit.hasNext()) {
                    Map.Entry<String, Queue<String>> cnext = cit.next();
                    Queue<String> tokenCodes = cnext.getValue();
                    tokenCodes.removeIf(code -> !tokens.containsKey(code));
                }
            });
        }

    }

    @Override
    public final String issueToken(String clientType, String username, String password, String clientIp) {
        UserInfo user;
        // clientIp is only checked for text and is otherwise unused; any failed check or missing
        // user yields null.
        if (ValueUtils.hasText(username) && ValueUtils.hasText(password) && ValueUtils.hasText(clientIp)
                && UserInfoCache.matchUser(username, password)) {
            if ((user = loadUser(username)) != null) {
                Token token = this.createToken(null, clientType, user);
                return token.getCode();
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("User {} not found.", username);
                }
            }
        } else {
            log.debug("User {} not match.", username);
        }
        return null;
    }

    @Override
    public final String generateToken(String userCode, String clientType, String clientIp) {
        // No password check: the anonymous user named by userCode still counts against that name's
        // concurrency limit.
        UserInfo user = new UserInfo(userCode);
        user.setNickname("Anonymous");
        Token token = this.createToken(null, clientType, user);
        return token.getCode();
    }

    private static UserInfo loadUser(String username) {
        UserInfo userInfo;
        try {
            userInfo = UserInfoCache.getUserByUserName(username);
        } catch (Exception e) {
            e.printStackTrace();
            userInfo = null;
        }
        return userInfo;
    }
}

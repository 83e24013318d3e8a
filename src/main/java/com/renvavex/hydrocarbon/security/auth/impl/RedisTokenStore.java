/*
 * Implements AuthorityService on Redis so that several server instances can share tokens, captcha
 * flags, values, objects, the RSA key pair, worker ids and metadata refresh times. A token is
 * stored as SharedToken JSON under its own code with a TTL. Each client type and user name pair
 * also keeps a comma-joined list of codes, newest first, so that codes beyond the same-user
 * concurrency limit can be deleted. Resolved TokenUser objects are cached locally in Caffeine, so
 * findToken does not reload the user every time. Most keys get the current program code appended,
 * which keeps each program separate.
 */
package com.renvavex.hydrocarbon.security.auth.impl;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.carboncore.crypto.KeyValue;
import com.renvavex.carboncore.crypto.RsaHelper;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.bond.environment.ProgramConfig;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;
import com.renvavex.hydrocarbon.security.auth.AuthorityService;
import com.renvavex.hydrocarbon.security.user.SharedToken;
import com.renvavex.hydrocarbon.security.user.Token;
import com.renvavex.hydrocarbon.security.user.TokenUser;
import com.renvavex.hydrocarbon.security.user.UserInfo;
import com.renvavex.hydrocarbon.security.user.UserInfoCache;

import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.util.Assert;

public class RedisTokenStore implements AuthorityService {

    private static Logger log = LoggerFactory.getLogger(RedisTokenStore.class);

    private StringRedisTemplate redisTemplate;
    /**
     * Token code to resolved TokenUser; entries expire after the token timeout measured from their
     * last write.
     */
    private Cache<String, TokenUser> userCache;

    private String rsaKeyPrefix = "HydrocarbonRSAKeyPairKey";
    private String kaptchaKeyPrefix = "HydrocarbonMustKaptchaUserKey";
    private String clientUserKeyPrefix = "HydrocarbonClientUserKey";
    private String snowWorkIdKeyPrefix = "SnowWorkIdKeyPrepix";

    private Random random = new Random(new Date().getTime());

    private Integer randomWorkId() {
        // Gives a worker id from 10000 to 29999 inclusive.
        return 10000 + random.nextInt(20000);
    }

    private static Long nextId() {
        // Returns the current program code, used as the program of a token that has none.
        return MetadataFacade.getProgramCode();
    }

    public RedisTokenStore(StringRedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
        this.userCache = Caffeine.newBuilder().expireAfterWrite(ProgramEnvironment.INSTANCE.getDefaultEnvironment().getTokenTimeoutMillis(), TimeUnit.MILLISECONDS).build();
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

    private String rsaKeyPairKey() {
        return this.rsaKeyPrefix + MetadataFacade.getProgramCode();
    }

    private String kaptchaUserKey() {
        return this.kaptchaKeyPrefix + MetadataFacade.getProgramCode();
    }

    private String clientUserKey() {
        return this.clientUserKeyPrefix + MetadataFacade.getProgramCode();
    }

    private String snowWorkIdKey() {
        return this.snowWorkIdKeyPrefix + MetadataFacade.getProgramCode();
    }

    // 实际使用的key就是programCode本身
    private String metadataUpdateKey(Long programCode) {
        // str is built but never returned.
        String str = "MetadataUpdateTime" + programCode;

        // A null programId falls back to the current program code.
        if (programCode != null) {
            return programCode.toString();
        }

        return MetadataFacade.getProgramCode().toString();
    }

    @Override
    public synchronized final KeyValue getStore() {
        String keyValueRedis = this.redisTemplate.opsForValue().get(rsaKeyPairKey());
        if (keyValueRedis == null) {
            String keyValue = JSONObject.toJSONString(RsaHelper.generateKeys());
            this.redisTemplate.opsForValue().setIfAbsent(rsaKeyPairKey(), keyValue, 12, TimeUnit.HOURS);
            return this.getStore();
        }
        return JSONObject.parseObject(keyValueRedis, KeyValue.class, Feature.SupportNonPublicField);
    }

    @Override
    public final boolean removeToken(String token) {
        // Only the token key is deleted; the code stays in its client-user list until a later
        // createToken pushes it out.
        return this.redisTemplate.delete(token);
    }

    @Override
    public final boolean isAuthorityEnabled(Long programCode) {
        // cleanUp only performs pending Caffeine maintenance such as evicting expired entries;
        // live cached users are kept, so the method reports true without dropping anything.
        userCache.cleanUp();
        return true;
    }

    @Override
    public final boolean isAuthorityLocked(Long programCode) {
        return isAuthorityEnabled(programCode);
    }

    @Override
    public final void requireKaptcha(String username) {
        // The key ends with the user name after the program prefix, and it expires 60 minutes
        // after the last requireKaptcha.
        this.redisTemplate.opsForValue().set(kaptchaUserKey() + username, username, 60, TimeUnit.MINUTES);
    }

    @Override
    public final void clearKaptchaRequired(String username) {
        this.redisTemplate.delete(kaptchaUserKey() + username);
    }

    @Override
    public final boolean isKaptchaRequired(String username) {
        String resultJson = this.redisTemplate.opsForValue().get(kaptchaUserKey() + username);
        if (resultJson != null) {
            return true;
        }
        return false;
    }

    @Override
    public final void storeValue(String code, String value) {
        // Keys are used exactly as given, with no program prefix, and expire after two minutes.
        this.redisTemplate.opsForValue().set(code, value, 2, TimeUnit.MINUTES);
    }

    @Override
    public final String getValue(String code) {
        return this.redisTemplate.opsForValue().get(code);
    }

    private static String identity(String m) {     // identity  方法的参数是一个String, 返回参数原样照旧.,
        return m;
    }

    @Override
    public final Token findToken(String token) {
        Token result = null;
        if (token != null) {
            String resultJson = this.redisTemplate.opsForValue().get(token);
            if (resultJson != null) {
                SharedToken sharedToken = JSONObject.parseObject(resultJson, SharedToken.class);
                if (sharedToken != null) {
                    // Tokens belonging to a program this server has no environment for are
                    // rejected, even though the key exists.
                    if (!ProgramEnvironment.INSTANCE.hasEnvironment(sharedToken.getProgramCode())) {
                        return null;
                    }
                    TokenUser tokenUser = userCache.getIfPresent(sharedToken.getCode());
                    if (tokenUser == null) {
                        tokenUser = new TokenUser(sharedToken.getCode(), sharedToken.getClientType(), RedisTokenStore.loadUser(sharedToken.getUserName()));
                        userCache.put(sharedToken.getCode(), tokenUser);
                    }

                    // Sliding expiry: each successful lookup resets the token key to the full
                    // timeout, while the client-user list key never expires.
                    this.redisTemplate.expire(token, ProgramEnvironment.INSTANCE.getDefaultEnvironment().getTokenTimeoutMillis(), TimeUnit.MILLISECONDS);

                    result = new Token(sharedToken, tokenUser, ProgramEnvironment.INSTANCE.getDefaultEnvironment().getTokenTimeoutMillis());

                }
            }
        }
        return result;
    }

    @Override
    public final String issueToken(String clientType, String username, String password, String clientIp) {
        if (ValueUtils.hasText(username) && ValueUtils.hasText(password) && ValueUtils.hasText(clientIp)) {
            if (UserInfoCache.matchUser(username, password)) {
                // If the password matches but the user cannot be loaded, the Assert in createToken
                // throws IllegalArgumentException rather than returning null.
                Token token = this.createToken(null, clientType, RedisTokenStore.loadUser(username));
                return token.getCode();
            }
        }
        return null;
    }

    private Token createToken(String code, String clientType, UserInfo user) {
        ProgramConfig programConfig = ProgramEnvironment.INSTANCE.getDefaultEnvironment();

        Assert.notNull(clientType, "");
        Assert.notNull(user, "没有找到用户信息");
        SharedToken sharedToken = new SharedToken(code, user, clientType);
        if (sharedToken.getProgramCode() == null) sharedToken.setProgramCode(nextId());
        // One list per program, client type and user name, so limits count separately per client
        // type.
        String clientUserKey = clientUserKey() + clientType + user.getUserName();
        String clientUserTokens = this.redisTemplate.opsForValue().get(clientUserKey);
        // 新token放在最前, 超出同用户并发数的旧token删除
        String[] tokenCodeList = new String[programConfig.getSameUserConcurrency()];
        tokenCodeList[0] = sharedToken.getCode();
        if (clientUserTokens != null) {
            String[] clientUserCodeList = clientUserTokens.split(",");
            // Keeps the newest limit minus one codes and deletes the rest, e.g. limit 3 and list
            // "a,b,c,d" deletes c and d, leaving "new,a,b".
            for (int i = programConfig.getSameUserConcurrency() - 1; i < clientUserCodeList.length; i++) {
                this.redisTemplate.delete(clientUserCodeList[i]);
            }
            for (int i = 0; i < programConfig.getSameUserConcurrency() - 1 && i < clientUserCodeList.length; i++) {
                tokenCodeList[i + 1] = clientUserCodeList[i];
            }
        }

        // The list key is written without a TTL.
        this.redisTemplate.opsForValue().set(clientUserKey, String.join(",", tokenCodeList));
        this.redisTemplate.opsForValue().set(sharedToken.getCode(), JSONObject.toJSONString(sharedToken), programConfig.getTokenTimeoutMillis(), TimeUnit.MILLISECONDS);
        TokenUser tokenUser = new TokenUser(sharedToken.getCode(), sharedToken.getClientType(), user);
        userCache.put(sharedToken.getCode(), tokenUser);
        return new Token(sharedToken, tokenUser, programConfig.getTokenTimeoutMillis());
    }

    @Override
    public final void storeObject(String key, Object obj) {
        // Field-based serialization, matched by SupportNonPublicField when getObject reads it
        // back; objects expire after 30 minutes.
        this.redisTemplate.opsForValue().set(key, JSONObject.toJSONString(obj, new SerializeConfig(true)), 30, TimeUnit.MINUTES);
    }

    @Override
    public final <T> T getObject(String key, Class<T> clazz) {
        T result = null;
        String jsonStr = this.redisTemplate.opsForValue().get(key);
        if (jsonStr == null) {
            return result;
        }
        result = JSONObject.parseObject(jsonStr, clazz, Feature.SupportNonPublicField);
        return result;
    }

    @Override
    public final Integer getCounter(String uid) {
        // A null uid gets a fresh UID, so it always receives a new worker id.
        if (uid == null) uid = UidManager.getStringUID();

        String momAppWorkerId = this.redisTemplate.opsForValue().get(uid);

        if (momAppWorkerId != null) {
            // A known uid keeps its worker id, and both the forward and the reverse key are
            // refreshed to four hours.
            this.redisTemplate.expire(uid, 4, TimeUnit.HOURS);
            this.redisTemplate.expire(this.snowWorkIdKey() + momAppWorkerId, 4, TimeUnit.HOURS);
            return Integer.parseInt(momAppWorkerId);
        }

        // Retries random ids until the reverse key snowWorkIdKey plus id is free, then writes both
        // directions so that later calls see the id as taken.
        do {
            momAppWorkerId = randomWorkId().toString();
        } while (this.redisTemplate.hasKey(this.snowWorkIdKey() + momAppWorkerId));

        this.redisTemplate.opsForValue().set(uid, momAppWorkerId, 4, TimeUnit.HOURS);
        this.redisTemplate.opsForValue().set(this.snowWorkIdKey() + momAppWorkerId, uid, 4, TimeUnit.HOURS);
        return Integer.parseInt(momAppWorkerId);
    }

    @Override
    public final Long findRefreshTime(Long programId) {
        String id = this.redisTemplate.opsForValue().get(this.metadataUpdateKey(programId));
        if (id == null) {
            return null;
        }
        return Long.parseLong(id);
    }

    @Override
    public final Long refresh(Long programId) {
        Long id = SystemDateTimeManager.currentDateTime().getTime();
        // The refresh time is the current time in milliseconds, kept without a TTL until the next
        // refresh.
        this.redisTemplate.opsForValue().set(this.metadataUpdateKey(programId), String.valueOf(id));
        return id;
    }

    @Override
    public final String generateToken(String userCode, String clientType, String clientIp) {
        // No password check: an anonymous user with this code gets a token and counts against its
        // concurrency list.
        UserInfo user = new UserInfo(userCode);
        user.setNickname("Anonymous");
        Token token = this.createToken(null, clientType, user);
        return token.getCode();
    }
}

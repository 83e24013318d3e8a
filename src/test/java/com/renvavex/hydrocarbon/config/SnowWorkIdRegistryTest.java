/*
 * Runs the application in the Redis authority mode with the test program as its program, and
 * checks what it keeps in Redis: the work id registration, captcha texts, the login key pair and
 * signed-in users' tokens. A listener bean records which programs' template services exist once
 * the web server is up, showing both programs start before any request. The hctoken helper drives
 * the RSA sign-in route to test the mark a refused sign-in sets.
 */
package com.renvavex.hydrocarbon.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.carboncore.crypto.RsaHelper;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.metadata.HCMetadataSource;
import com.renvavex.hydrocarbon.metadata.impl.CachedTmplConfigService;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.web.context.WebServerInitializedEvent;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpMethod;
import org.springframework.test.util.ReflectionTestUtils;

// runs in a JVM of its own (pom.xml): the program's settings and token store are JVM-wide
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"hydrocarbon.authority.running-mode=redis", "hydrocarbon.programCode=" + TestProgram.CODE})
class SnowWorkIdRegistryTest {

    @Autowired
    private SnowWorkIdRegistry registry;

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    /** The programs whose template service is there when the web server has started, before it takes a request. */
    private static final Set<Long> startedBeforeTheWebServer = new HashSet<>();

    // The listener is a bean Spring creates apart from the test instance, so it writes into the
    // static set. The event fires while the context starts, before any test runs.
    @TestConfiguration
    static class WebServerStart {
        @Bean
        ApplicationListener<WebServerInitializedEvent> programsStartedBeforeTheWebServer() {
            // Reads CachedTmplConfigService's static field instances by reflection and keeps its
            // keys, the ids of the programs whose template service exists at that moment. The cast
            // takes the map as keyed by Long.
            return event -> startedBeforeTheWebServer.addAll(
                    ((Map<Long, ?>) ReflectionTestUtils.getField(CachedTmplConfigService.class, "instances")).keySet());
        }
    }

    @Test
    void startsTheDevopsProgramAndItsProgramBeforeTheWebServerTakesRequests() {
        // Both the metadata source and the test program, whose code the properties above set, must
        // be among them.
        assertThat(startedBeforeTheWebServer).contains(HCMetadataSource.SOURCE_ID, Long.valueOf(TestProgram.CODE));
    }

    @Test
    void redisModeKeepsTokensAndAStableWorkIdInRedis() throws Exception {
        // the scheduler registers the work id at start (fixed rate)
        String workId = (String) ReflectionTestUtils.getField(registry, "workId");
        // Polls up to 50 times, 100 ms apart, so about 5 seconds at most, for the scheduled
        // registration to store an id under the work id key.
        for (int i = 0; i < 50 && redis.opsForValue().get(workId) == null; i++) {
            Thread.sleep(100);
        }
        String id = redis.opsForValue().get(workId);
        // The reverse key, made of the prefix, the program code and the id, must point back to the
        // work id.
        String idKey = "SnowWorkIdKeyPrepix" + MetadataFacade.getProgramCode() + id;
        assertThat(redis.opsForValue().get(idKey)).isEqualTo(workId);
        // The id kept in Redis is the one CarbonConfig hands out.
        assertThat(CarbonConfig.getWorkId20()).isEqualTo(Integer.parseInt(id));
        // Registering again must keep the same id, so each scheduled run reuses it.
        registry.register();
        assertThat(redis.opsForValue().get(workId)).isEqualTo(id);
        // Removes the two keys this registration wrote.
        redis.delete(Arrays.asList(workId, idKey));

        // the captcha text and the login key pair are kept in Redis
        String kaptchaToken = JSONObject.parseObject(rest.postForObject("/v3/auth/kaptcha", null, String.class)).getString("kaptchaToken");
        // The captcha token is itself a Redis key, and its value is the five-character text.
        assertThat(redis.opsForValue().get(kaptchaToken)).hasSize(5);
        String pubKey = JSONObject.parseObject(rest.getForObject("/v3/auth/ras-pubkey", String.class)).getString("rasPubkey");
        // The key pair is stored as JSON under a prefix plus the program code. Its key field must
        // be the public key the route answers.
        String pair = redis.opsForValue().get("HydrocarbonRSAKeyPairKey" + MetadataFacade.getProgramCode());
        assertThat(pubKey).isNotBlank().isEqualTo(JSONObject.parseObject(pair).getString("key"));
    }

    /**
     * A user signed in on the test program: its token is kept in Redis for the program and the client, renewed by
     * each request that uses it, an uploaded file kept beside it is saved into a customer whole, and logout removes it.
     */
    @Test
    void signedInUserIsServedThroughItsRedisToken() {
        String token = TestProgram.signIn(rest, env, TestProgram.USER);
        // The token is the Redis key, and its value is JSON naming the program code and the client
        // type.
        JSONObject kept = JSONObject.parseObject(redis.opsForValue().get(token));
        assertThat(kept.getString("programCode")).isEqualTo(TestProgram.CODE);
        assertThat(kept.getString("clientType")).isNotBlank();
        // Shortening the expiry to 60 seconds before a request shows that the request renews it
        // past 60.
        redis.expire(token, 60, TimeUnit.SECONDS);
        JSONObject me = JSONObject.parseObject(rest.getForObject(TestProgram.uri("/v3/current-user", token), String.class));
        assertThat(me.getJSONObject("user").getString("name")).isEqualTo(TestProgram.USER);
        assertThat(redis.getExpire(token)).isGreaterThan(60);

        byte[] content = "redis-kept file".getBytes(StandardCharsets.UTF_8);
        // The same upload, save and download round trip, now served while the token lives in
        // Redis.
        String key = TestProgram.upload(rest, token, "kept.txt", content);
        String path = TestProgram.savedCustomerFile(rest, token, "redis-customer", key);
        assertThat(rest.getForObject(TestProgram.uri(path, token), byte[].class)).isEqualTo(content);

        // Logout is a DELETE on the token route; afterwards the token's Redis key must be gone.
        JSONObject out = JSONObject.parseObject(rest.exchange(TestProgram.uri("/v3/auth/token", token), HttpMethod.DELETE, null, String.class).getBody());
        assertThat(out.getString("status")).isEqualTo("success");
        assertThat(redis.hasKey(token)).isFalse();
    }

    // Signs in through the RSA route. The user info, with the current time, is encrypted with the
    // given public key and URL-encoded into userInfo. With a captcha token, the text is read
    // straight from Redis. The helper answers "token" on success and the message otherwise, so
    // each check compares one string.
    private String hctoken(String key, String password, String kaptcha) {
        JSONObject info = new JSONObject();
        info.put("username", TestProgram.USER);
        info.put("password", password);
        info.put("date", System.currentTimeMillis());
        String route = "/v3/auth/hctoken?@programToken=" + TestProgram.CODE + "&userInfo="
                + URLEncoder.encode(RsaHelper.encrypt(info.toJSONString(), key), StandardCharsets.UTF_8);
        if (kaptcha != null) {
            route += "&kaptchaToken=" + kaptcha + "&kaptchaText=" + redis.opsForValue().get(kaptcha);
        }
        JSONObject res = JSONObject.parseObject(rest.getForObject(URI.create(route), String.class));
        return res.getString("token") != null ? "token" : res.getString("message");
    }

    /**
     * A refused sign-in marks the user, whose next sign-in needs the captcha; signed in with it, the mark is cleared
     * and the user signs in again without one.
     */
    @Test
    void aSignInWithTheCaptchaClearsTheMarkOfARefusedOne() {
        // Called so the users and tables exist; the token itself is not used.
        TestProgram.signIn(rest, env, TestProgram.USER);
        String key = JSONObject.parseObject(rest.getForObject("/v3/auth/ras-pubkey?@programToken=" + TestProgram.CODE, String.class))
                .getString("rasPubkey");
        // An empty password is refused with the empty-credentials message, and this refusal marks
        // the user.
        assertThat(hctoken(key, "", null)).isEqualTo("账号密码不能为空");
        // Because of that mark, the right password without a captcha is now refused with the
        // captcha message.
        assertThat(hctoken(key, TestProgram.PASSWORD, null)).isEqualTo("验证码输入有误或已过期，请重新输入");
        String kaptcha = JSONObject.parseObject(rest.postForObject("/v3/auth/kaptcha?@programToken=" + TestProgram.CODE, null, String.class))
                .getString("kaptchaToken");
        // With a captcha token, whose text is read from Redis, the sign-in succeeds and clears the
        // mark, so the next one needs no captcha.
        assertThat(hctoken(key, TestProgram.PASSWORD, kaptcha)).isEqualTo("token");
        assertThat(hctoken(key, TestProgram.PASSWORD, null)).isEqualTo("token");
    }
}

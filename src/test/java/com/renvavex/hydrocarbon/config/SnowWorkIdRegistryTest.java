package com.renvavex.hydrocarbon.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.util.ReflectionTestUtils;

// runs in a JVM of its own (pom.xml): the program's settings and token store are JVM-wide
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "hydrocarbon.authority.running-mode=redis")
class SnowWorkIdRegistryTest {

    @Autowired
    private SnowWorkIdRegistry registry;

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private TestRestTemplate rest;

    @Test
    void redisModeKeepsTokensAndAStableWorkIdInRedis() throws Exception {
        // the scheduler registers the work id at start (fixed rate)
        String workId = (String) ReflectionTestUtils.getField(registry, "workId");
        for (int i = 0; i < 50 && redis.opsForValue().get(workId) == null; i++) {
            Thread.sleep(100);
        }
        String id = redis.opsForValue().get(workId);
        String idKey = "SnowWorkIdKeyPrepix" + MetadataFacade.getProgramCode() + id;
        assertThat(redis.opsForValue().get(idKey)).isEqualTo(workId);
        assertThat(CarbonConfig.getWorkId20()).isEqualTo(Integer.parseInt(id));
        registry.register();
        assertThat(redis.opsForValue().get(workId)).isEqualTo(id);
        redis.delete(Arrays.asList(workId, idKey));

        // the captcha text and the login key pair are kept in Redis
        String kaptchaToken = JSONObject.parseObject(rest.postForObject("/v3/auth/kaptcha", null, String.class)).getString("kaptchaToken");
        assertThat(redis.opsForValue().get(kaptchaToken)).hasSize(5);
        String pubKey = JSONObject.parseObject(rest.getForObject("/v3/auth/ras-pubkey", String.class)).getString("rasPubkey");
        String pair = redis.opsForValue().get("HydrocarbonRSAKeyPairKey" + MetadataFacade.getProgramCode());
        assertThat(pubKey).isNotBlank().isEqualTo(JSONObject.parseObject(pair).getString("key"));
    }
}

package com.renvavex.hydrocarbon.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.util.TestPropertyValues;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.util.ReflectionTestUtils;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SnowWorkIdRegistryTest {

    @Autowired
    private ConfigurableApplicationContext app;

    @Autowired
    private StringRedisTemplate redis;

    @Test
    void redisModeRegistersAStableWorkId() throws Exception {
        // the program runs in local mode: no redis token store, so no registry
        assertThat(app.getBeanNamesForType(SnowWorkIdRegistry.class)).isEmpty();
        // redis mode, on the started program (its environment is registered by now)
        try (AnnotationConfigApplicationContext redisMode = new AnnotationConfigApplicationContext()) {
            redisMode.setParent(app);
            TestPropertyValues.of("hydrocarbon.authority.running-mode=redis").applyTo(redisMode);
            redisMode.register(RedisTemplateConfig.class, SnowWorkIdRegistry.class);
            redisMode.refresh();
            SnowWorkIdRegistry registry = redisMode.getBean(SnowWorkIdRegistry.class);
            String workId = (String) ReflectionTestUtils.getField(registry, "workId");
            // the scheduler runs register() at once (fixed rate)
            for (int i = 0; i < 50 && redis.opsForValue().get(workId) == null; i++) {
                Thread.sleep(100);
            }
            String id = redis.opsForValue().get(workId);
            assertThat(Integer.parseInt(id)).isBetween(10000, 29999);
            String idKey = "SnowWorkIdKeyPrepix" + MetadataFacade.getProgramCode() + id;
            assertThat(redis.opsForValue().get(idKey)).isEqualTo(workId);
            assertThat(CarbonConfig.getWorkId20()).isEqualTo(Integer.parseInt(id));
            // a registered worker keeps its id
            registry.register();
            assertThat(redis.opsForValue().get(workId)).isEqualTo(id);
            redis.delete(java.util.Arrays.asList(workId, idKey));
        }
    }
}

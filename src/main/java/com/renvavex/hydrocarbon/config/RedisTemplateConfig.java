/*
 * Active only when hydrocarbon.authority.running-mode equals "redis". It builds a
 * StringRedisTemplate over a Jedis connection pool to one standalone Redis server and exposes it
 * wrapped in a RedisTokenStore bean named redisAuthorityService. Only that method is a bean; the
 * others are plain methods it calls, so each call creates a fresh connection factory and pool.
 */
package com.renvavex.hydrocarbon.config;

import com.renvavex.carbon.util.StringHelper;
import com.renvavex.hydrocarbon.security.auth.impl.RedisTokenStore;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;

import redis.clients.jedis.JedisPoolConfig;

@Configuration
@ConditionalOnProperty(prefix = "hydrocarbon.authority", name = "running-mode", havingValue = "redis")
public class RedisTemplateConfig {

    @Autowired
    Environment environment;

    //redis默认配置
    private final static int defaultMaxIdle = 20;
    /**
     * These pool limits are applied to every connection factory built here: at most 1024
     * connections, 20 kept idle, and a 10-second wait for a free one.
     */
    private final static int defaultMaxTotal = 1024;
    private final static long defaultMaxWaitMillis = 10000;


    public RedisConnectionFactory connectionFactory(String host, int port, String password,
                                                    int maxIdle, int maxTotal, long maxWaitMillis, int index) {
        RedisStandaloneConfiguration rsc = new RedisStandaloneConfiguration(host, port);
        // A null or empty password leaves authentication unset.
        if (!StringHelper.isEmpty(password)) {
            rsc.setPassword(password);
        }
        // A negative index keeps Redis's default database; authorityRedisTemplate always passes 0.
        if (index >= 0) {
            rsc.setDatabase(index);
        }

        JedisConnectionFactory connectionFactory = new JedisConnectionFactory(rsc);
        connectionFactory.setPoolConfig(poolConfig(maxIdle, maxTotal, maxWaitMillis, false));
        // The factory is not a Spring bean, so its initialisation is called by hand here. It must
        // run before the template uses the factory.
        connectionFactory.afterPropertiesSet();

        return connectionFactory;
    }


    public JedisPoolConfig poolConfig(int maxIdle, int maxTotal, long maxWaitMillis, boolean testOnBorrow) {
        JedisPoolConfig cfg = new JedisPoolConfig();
        cfg.setMaxIdle(maxIdle);
        cfg.setMaxTotal(maxTotal);
        cfg.setMaxWaitMillis(maxWaitMillis);
        // Only false is ever passed, so borrowed connections are not checked before use.
        cfg.setTestOnBorrow(testOnBorrow);

        return cfg;
    }

    public StringRedisTemplate authorityRedisTemplate() {
        StringRedisTemplate template = new StringRedisTemplate();
        String host = environment.getProperty("hydrocarbon.authority.redis.host", "localhost");
        // Missing settings fall back to localhost:6379 with no password.
        Integer port = environment.getProperty("hydrocarbon.authority.redis.port", Integer.class, 6379);
        String password = environment.getProperty("hydrocarbon.authority.redis.password");
        template.setConnectionFactory(connectionFactory(host, port, password, defaultMaxIdle, defaultMaxTotal, defaultMaxWaitMillis, 0));
        template.afterPropertiesSet();
        return template;
    }

    @Bean(name = "redisAuthorityService")
    public RedisTokenStore redisAuthorityService() {
        return new RedisTokenStore(authorityRedisTemplate());
    }
}

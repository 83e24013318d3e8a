/*
 * Present only when a RedisTokenStore bean exists, and created after hydrocarbonEnvironmentInit.
 * On a fixed schedule, it asks the token store for the counter tied to this instance's workId and
 * publishes that counter in CarbonConfig under work_id_20.
 */
package com.renvavex.hydrocarbon.config;

import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.hydrocarbon.security.auth.impl.RedisTokenStore;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;

@EnableScheduling
@Configuration
@ConditionalOnBean(RedisTokenStore.class)
@DependsOn("hydrocarbonEnvironmentInit")
public class SnowWorkIdRegistry {

    @Resource
    RedisTokenStore redisAuthorityService;

    private static Logger logger = LoggerFactory.getLogger(SnowWorkIdRegistry.class);
    /**
     * The id is generated once per instance, so every refresh queries the same counter key.
     */
    private String workId = UidManager.getStringUID();


    /**
     * 3 h 50 min is 13,800,000 ms. With fixedRate and no initial delay, the first run happens
     * right after scheduling starts.
     */
    @Scheduled(fixedRate = 3 * 60 * 60 * 1000 + 50 * 60 * 1000) // 每3小时50分钟执行一次
    public void register() {
        Integer cnt = redisAuthorityService.getCounter(workId);
        logger.info("Refresh workId,{}", cnt);
        CarbonConfig.setProperty("work_id_20", cnt.toString());
    }
}

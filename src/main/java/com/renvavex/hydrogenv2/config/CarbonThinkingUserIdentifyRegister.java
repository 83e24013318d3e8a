/*
 * At startup, once the Spring context is ready, builds a HydrogenAuthProvider from the
 * Hydrogenv2Properties bean and registers it in the shared AuthenticatorRegistry under the meta
 * data source id.
 */
package com.renvavex.hydrogenv2.config;

import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.hydrocarbon.security.auth.AuthenticatorRegistry;
import com.renvavex.hydrogenv2.config.datasource.HydrogenDataSourceRouter;
import com.renvavex.hydrogenv2.service.HydrogenAuthProvider;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;

/**
 * Order 10 makes this runner execute before HydrogenStartLogger, whose order is 100000.
 */
@Configuration
@Order(10)
public class CarbonThinkingUserIdentifyRegister implements ApplicationRunner {
    @Override
    public void run(ApplicationArguments arguments) throws Exception {
        Hydrogenv2Properties hydrocarbonConfig = SpringContextUtil.getBean(Hydrogenv2Properties.class);
        AuthenticatorRegistry.getInstance().register(HydrogenDataSourceRouter.metaDataSourceId,new HydrogenAuthProvider(hydrocarbonConfig));
    }
}

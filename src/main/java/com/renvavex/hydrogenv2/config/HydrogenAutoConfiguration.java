/*
 * Spring configuration that imports the web MVC setup and scans both package roots. Once the bean
 * is constructed, it fixes the JVM default time zone. It also supplies the primary JDBC template
 * factory, wired to the Hydrogen data source router.
 */
package com.renvavex.hydrogenv2.config;

import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carboncore.model.MetadataRegistry;
import com.renvavex.hydrocarbon.config.WebMvcConfig;
import com.renvavex.hydrogenv2.config.datasource.HydrogenDataSourceRouter;
import com.renvavex.hydrogenv2.service.AppEnumSynchronizer;

import java.util.TimeZone;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;

@Import(WebMvcConfig.class)
@ComponentScan({"com.renvavex.*", "com.valnoza.*"})
public class HydrogenAutoConfiguration {

    @Autowired
    private Environment environment;

    @PostConstruct
    public void setDefaultTimezone() {
        // This changes the default for the whole JVM, so any later date handling without an
        // explicit zone uses this zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @Primary
    @Bean(name = "carbonJdbcTemplateFactory")
    public CarbonJdbcTemplateFactory getCarbonJdbcTemplateFactory() {
        // Registered as a side effect of creating this bean, before the factory exists.
        MetadataRegistry.setDefaultSaver(new AppEnumSynchronizer());
        return new CarbonJdbcTemplateFactory(HydrogenDataSourceRouter.getInstance(environment));
    }

}

package com.renvavex.hydrocarbon.hydops.config;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableScheduling
@Configuration
public class OpsBeanCreaterConfig {
    @PostConstruct
    public void registerHydHCMetadataLoader() {
    }
}

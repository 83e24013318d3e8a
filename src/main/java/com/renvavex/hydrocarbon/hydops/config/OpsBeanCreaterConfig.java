package com.renvavex.hydrocarbon.hydops.config;

import com.renvavex.hydrocarbon.hydops.devops.DevopsMetadataProvider;
import com.renvavex.hydrocarbon.metadata.MetadataManager;
import com.renvavex.hydrocarbon.metadata.impl.HCMetadataDbLoader;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableScheduling
@Configuration
public class OpsBeanCreaterConfig {
    @PostConstruct
    public void registerHydHCMetadataLoader() {
        // asked before the metadata files: the released bundles of the current database, then of the devops program
        MetadataManager.INSTANCE.addHCSource(new HCMetadataDbLoader());
        MetadataManager.INSTANCE.addHCSource(new DevopsMetadataProvider());
    }
}

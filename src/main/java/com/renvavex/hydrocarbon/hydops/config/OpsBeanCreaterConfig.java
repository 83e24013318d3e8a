package com.renvavex.hydrocarbon.hydops.config;

import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.hydops.devops.DevopsMetadataProvider;
import com.renvavex.hydrocarbon.metadata.HCMetadataSource;
import com.renvavex.hydrocarbon.metadata.MetadataManager;
import com.renvavex.hydrocarbon.metadata.impl.HCMetadataDbLoader;
import com.renvavex.hydrocarbon.metadata.impl.ProgramMetadataLoader;

import javax.annotation.PostConstruct;

import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.EventListener;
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

    /**
     * The devops program, registered with the service (an auto-running program), starts with it: its model is loaded
     * and its tables made, so that the visit log, the released bundles and the program templates are there before a
     * request of the devops program itself.
     */
    @EventListener(ApplicationReadyEvent.class)
    public void startDevopsProgram() {
        if (ProgramEnvironment.INSTANCE.getEnvironment(HCMetadataSource.SOURCE_ID) != null) {
            new ProgramMetadataLoader().isEnabled(HCMetadataSource.SOURCE_ID);
        }
        // then the program the service runs, so its users are found from the start: its tables made from its metadata,
        // a released bundle's read from the devops program started above
        new ProgramMetadataLoader().isEnabled(ProgramEnvironment.INSTANCE.getProgramCode());
    }
}

package com.renvavex.hydrocarbon.hydops.config;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.hydops.devops.DevopsMetadataProvider;
import com.renvavex.hydrocarbon.metadata.HCMetadataSource;
import com.renvavex.hydrocarbon.metadata.MetadataManager;
import com.renvavex.hydrocarbon.metadata.impl.CachedTmplConfigService;
import com.renvavex.hydrocarbon.metadata.impl.HCMetadataDbLoader;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableScheduling
@Configuration
public class OpsBeanCreaterConfig implements SmartInitializingSingleton {
    @PostConstruct
    public void registerHydHCMetadataLoader() {
        // asked before the metadata files: the released bundles of the current database, then of the devops program
        MetadataManager.INSTANCE.addHCSource(new HCMetadataDbLoader());
        MetadataManager.INSTANCE.addHCSource(new DevopsMetadataProvider());
    }

    /**
     * The devops program, registered with the service (an auto-running program), starts with it, then the program the
     * service runs: each is loaded (its model, its tables made, its templates read) as its first template use loads it,
     * and the template service made so is kept for its requests. So the visit log, the released bundles and the program
     * templates are there before a request of the devops program, and the program's users (a released bundle's tables
     * made from the devops program started first) from its start. It runs once every singleton is made, before the web
     * server starts taking requests.
     */
    @Override
    public void afterSingletonsInstantiated() {
        if (ProgramEnvironment.INSTANCE.getEnvironment(HCMetadataSource.SOURCE_ID) != null) {
            start(HCMetadataSource.SOURCE_ID);
        }
        start(ProgramEnvironment.INSTANCE.getProgramCode());
    }

    private static void start(Long programCode) {
        MetadataFacade.setProgramCode(programCode);
        try {
            CachedTmplConfigService.getInstance();
        } finally {
            MetadataFacade.clearProgramCode();
        }
    }
}

/*
 * Checks that mergeProperties, given only a metadata key, leaves the data source set earlier in
 * place: the same instance, not one rebuilt from the datasource url in the config's properties.
 */
package com.renvavex.hydrocarbon.bond.environment;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

class ProgramConfigTest {

    @Test
    void mergingOtherKeysKeepsTheDataSource() {
        Map<String, String> properties = new HashMap<>();
        properties.put("spring.datasource.url", "jdbc:sqlite:test.db");
        ProgramConfig config = new ProgramConfig(7L, properties);
        DriverManagerDataSource dataSource = new DriverManagerDataSource();
        config.setDataSource(dataSource);
        Map<String, String> metadataKey = new HashMap<>();
        metadataKey.put("hydrocarbon.metadata.hc-metadata-key", "k1");
        config.mergeProperties(metadataKey);
        // isSameAs compares identity, so an equal but rebuilt data source would fail this check.
        assertThat(config.getDataSource()).isSameAs(dataSource);
    }
}

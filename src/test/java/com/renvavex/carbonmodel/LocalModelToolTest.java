package com.renvavex.carbonmodel;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.setup.ProgramRegistry;
import com.renvavex.hydrogenv2.Developer;
import com.renvavex.hydrogenv2.config.datasource.HydrogenDataSourceRouter;

import java.io.IOException;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * The local model tool, program 339482691194626054, registered as a run registers it (its shipped carbonprogram.properties).
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class LocalModelToolTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    @BeforeEach
    void registerAndSignIn() throws IOException {
        Long tool = HydrogenDataSourceRouter.sysDataSourceId;
        Properties properties = PropertiesLoaderUtils.loadProperties(new ClassPathResource("renvavex/" + tool + "/carbonprogram.properties"));
        ProgramRegistry.INSTANCE.register(tool, properties, null);
        Developer.signIn(rest, env);
    }

    @AfterAll
    static void removeWrittenFiles() {
        Developer.removeWrittenFiles();
    }

    @Test
    void theDevelopmentSideModelToolIsLocal() {
        JSONObject config = JSONObject.parseObject(rest.getForObject("/v3/platform/config", String.class)).getJSONObject("config");
        assertThat(config.getString("modelTool")).isEqualTo("local");
    }
}

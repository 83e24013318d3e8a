package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrogenv2.Developer;

import java.io.File;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CCMetaControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    @AfterAll
    static void removeWrittenFiles() {
        Developer.removeWrittenFiles();
    }

    @Test
    void loadMetaDataReloadsTheModelAndWritesItsSourceFiles() {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
        JSONObject res = JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/ccmeta/loadMetaData"), String.class));
        assertThat(res.getString("status")).isEqualTo("success");
        // the model's constants, in the program's package (its packagePath), in this project
        assertThat(new File("src/main/java/com/renvavex/testprogram/item/TSTBE101Item.java")).exists();
        assertThat(new File("src/main/resources/renvavex/910000000000000001/metadata/hc-metadata.carbon")).exists();
    }
}

package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrogenv2.Developer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MetadataControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    @AfterAll
    static void removeWrittenFiles() {
        Developer.removeWrittenFiles();
    }

    @Test
    void releaseWithoutAnEnvironmentPublishesTheChosenProgramHere() throws IOException {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
        JSONObject res = JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/metadata/release"), String.class));
        assertThat(res.getString("status")).isEqualTo("success");

        // the released bundle: kept as the HC record of the development database and in the program's metadata file
        JdbcTemplate devDb = Developer.testProgramDb();
        String key = devDb.queryForObject("SELECT hgvb6808 FROM t_hgvbe6805 WHERE hgvb6807 = 318484046328668160", String.class);
        String file = new String(Files.readAllBytes(new File("src/main/resources/renvavex/" + TestProgram.CODE
                + "/metadata/hc-metadata.carbon").toPath()));
        assertThat(JSONObject.parseObject(file).keySet()).containsExactly(key);
    }
}

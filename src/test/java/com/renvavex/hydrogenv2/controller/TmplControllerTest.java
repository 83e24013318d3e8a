package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrogenv2.Developer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TmplControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    @AfterAll
    static void removeWrittenFiles() {
        Developer.removeWrittenFiles();
    }

    @Test
    void autoBuilderMakesAModulesTemplateGroupWithItsListAndDetailTemplates() {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
        JSONObject res = JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/tmpl/auto-builder/customer"), String.class));
        assertThat(res.getString("status")).isEqualTo("success");

        JdbcTemplate devDb = Developer.testProgramDb();
        assertThat(devDb.queryForList("SELECT hgvb5306 FROM t_hgvbe5304", String.class)).contains("客户");
        assertThat(devDb.queryForList("SELECT hgvb5287 FROM t_hgvbe5285", String.class)).contains("默认列表");
        assertThat(devDb.queryForList("SELECT hgvb5283 FROM t_hgvbe5281", String.class)).contains("默认详情");
        // the templates belong to the module: relations to its module record, whose code is the module's name
        assertThat(devDb.queryForList("SELECT abc0913 FROM t_hgvbe5285_r2", String.class)).contains("customer");
    }
}

/*
 * Runs the product auto-builder for the chosen test program over REST and then checks the
 * development database directly. The check targets a handler that fills a default the auto-builder
 * left blank, so it reads the stored rows rather than the HTTP response. Sign-in and program
 * choice come before the auto-builder call, and files written during the tests are removed once
 * all tests have finished.
 */
package com.renvavex.hydrogenv2.bnb;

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

/** The handlers of the development program's template models, run by the saves of the template auto-builder. */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TemplateHandlersTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    @AfterAll
    static void removeWrittenFiles() {
        // This runs once after all tests, so files written by any test in the class are cleared
        // together.
        Developer.removeWrittenFiles();
    }

    @Test
    void aDetailFieldTakesItsFieldsDefaultValue() {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
        JSONObject res = JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/tmpl/auto-builder/product"), String.class));
        assertThat(res.getString("status")).isEqualTo("success");

        // DetailFieldHGVBE5254BNB: the auto-builder leaves the default blank, the handler takes the field's (产地: 本地)
        JdbcTemplate devDb = Developer.testProgramDb();
        // Every stored row for the 产地 field must hold 本地, so a single row left blank or holding
        // another value fails the test.
        assertThat(devDb.queryForList("SELECT hgvb5579 FROM t_hgvbe5254 WHERE hgvb5256 = '产地'", String.class))
                .isNotEmpty().containsOnly("本地");
    }
}

/*
 * Integration tests for the ccmeta endpoints, run after signing in and choosing the test program.
 * loadMetaData must write generated source and metadata files into this project's tree. copy must
 * bring the test program's model rows into its development database. For the copy, the program's
 * datasource URL is pointed at this application's database and restored in a finally block, so a
 * failed request cannot leave the program on the wrong URL.
 */
package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.bond.environment.ProgramConfig;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrogenv2.Developer;

import java.io.File;
import java.util.Collections;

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

    @Test
    void copyBringsTheProgramsModelRowsFromItsDatabaseIntoItsDevelopmentDatabase() {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
        // the program runs on its own database, which holds its model rows (as the fixture registers it)
        ProgramConfig config = ProgramEnvironment.INSTANCE.getEnvironment(Long.valueOf(TestProgram.CODE));
        // The published URL is saved here so the finally block can restore it whatever the copy
        // returns.
        String published = config.getConnectionInfo().getJdbcUrl();
        config.mergeProperties(Collections.singletonMap("spring.datasource.url", env.getProperty("spring.datasource.url")));
        try {
            JSONObject res = JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/ccmeta/copy"), String.class));
            assertThat(res.getString("status")).isEqualTo("success");
        } finally {
            config.mergeProperties(Collections.singletonMap("spring.datasource.url", published));
        }
        // The same count runs against the source database and the development database. A positive
        // source count rules out two empty tables matching trivially, and equal counts show that
        // every row was copied.
        String count = "SELECT count(*) FROM t_cc_metadata WHERE program_code = " + TestProgram.CODE;
        Long rows = TestProgram.jdbc(env).queryForObject(count, Long.class);
        assertThat(rows).isPositive();
        assertThat(Developer.testProgramDb().queryForObject(count, Long.class)).isEqualTo(rows);
    }
}

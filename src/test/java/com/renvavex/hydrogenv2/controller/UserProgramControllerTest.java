/*
 * Checks how choosing a development program behaves, with every test starting from a signed-in
 * developer. In local mode the program's model lands in its development database, in zmzc mode the
 * program is just chosen, an unlisted program is refused, and choosing again reloads the program's
 * own templates. config reads back which program the server now holds as chosen.
 */
package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.metadata.impl.CacheMaintenanceImpl;
import com.renvavex.hydrocarbon.metadata.impl.CachedTmplConfigService;
import com.renvavex.hydrogenv2.Developer;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class UserProgramControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    @BeforeEach
    void signIn() {
        Developer.signIn(rest, env);
    }

    @AfterAll
    static void removeWrittenFiles() {
        Developer.removeWrittenFiles();
    }

    /**
     * The config object of /v3/program/dev describes the program the developer has chosen; the
     * tests compare its code.
     */
    private JSONObject config() {
        return JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/program/dev"), String.class)).getJSONObject("config");
    }

    @Test
    void choosingAProgramInLocalModeLoadsItsModelIntoTheDevelopmentDatabase() {
        assertThat(Developer.chooseTestProgram(rest).getString("status")).isEqualTo("success");

        JSONObject config = config();
        assertThat(config.getString("code")).isEqualTo(TestProgram.CODE);
        assertThat(config.getString("name")).isEqualTo("test program");
        assertThat(config.getString("packagePath")).isEqualTo("com.renvavex.testprogram");
        // the model the model service handed out is kept as CC and DD records in the program's development database
        JdbcTemplate devDb = Developer.testProgramDb();
        assertThat(devDb.queryForList("SELECT hgvb6807 FROM t_hgvbe6805", Long.class))
                .contains(318483704878768128L, 318483752123408384L);
    }

    @Test
    void choosingAProgramInZmzcModeOnlySelectsIt() {
        // devMode is switched on the shared properties bean by reflection. The finally puts back
        // local even if choosing fails, because the Spring context and this bean outlive the test
        // and later tests expect local mode.
        Hydrogenv2Properties properties = SpringContextUtil.getBean(Hydrogenv2Properties.class);
        ReflectionTestUtils.setField(properties, "devMode", "zmzc");
        try {
            assertThat(Developer.chooseTestProgram(rest).getString("status")).isEqualTo("success");
        } finally {
            ReflectionTestUtils.setField(properties, "devMode", "local");
        }
        assertThat(config().getString("code")).isEqualTo(TestProgram.CODE);
    }

    @Test
    void aProgramThePlatformDoesNotListIsNotChosen() {
        // 4242 is not among the platform's programs, so choosing it must end in a server error,
        // and 4242 must not become the chosen program.
        assertThat(rest.postForEntity(Developer.uri("/v3/program/dev?devProgramCode=4242&isDefault=false"), null, String.class)
                .getStatusCode().is5xxServerError()).isTrue();
        assertThat(config().getString("code")).isNotEqualTo("4242");
    }

    @Test
    void theDevelopmentProgramsOwnTemplatesAreReadAgainWhenAProgramIsChosen() {
        Developer.chooseTestProgram(rest);
        // read again where no program is chosen (no developer): from the default development database (hg2-66088), which
        // holds other templates of the program
        MetadataFacade.setTenant(null);
        MetadataFacade.setProgramCode(Long.valueOf(Developer.PROGRAM));
        try {
            new CacheMaintenanceImpl().reload(Long.valueOf(Developer.PROGRAM));
            CachedTmplConfigService.getInstance();
        } finally {
            MetadataFacade.setProgramCode(null);
        }
        // This null is the starting point that makes the non-null result below a change caused by
        // choosing again.
        assertThat(Developer.call(rest, HttpMethod.GET, "/v3/dtmpl/config?sourceId=981001", null).getJSONObject("dtmplConfig")).isNull();

        // chosen again: read from the chosen program's development database, which has none, so from the program's own
        // ca-metadata.carbon
        Developer.chooseTestProgram(rest);
        assertThat(Developer.call(rest, HttpMethod.GET, "/v3/dtmpl/config?sourceId=981001", null).getJSONObject("dtmplConfig")).isNotNull();
    }
}

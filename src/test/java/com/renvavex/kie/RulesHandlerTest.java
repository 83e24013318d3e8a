/*
 * Saves a product as the test program's user with only its name, 垫圈, and reads the stored origin
 * straight from the database. The handler's rule must have filled it as 垫圈产地, so the check covers
 * the whole save path: template, handler and drl session.
 */
package com.renvavex.kie;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The rules version of a model's handler, as code generation (GenerationCodeHGVBE6574BNB) writes it for the test
 * program's product model tstbe401: the handler class (com.renvavex.testprogram.fg.TSTBE401BNB), the model's constants,
 * its impsecond drl (under com/renvavex/testprogram/kie) and META-INF/kmodule.xml are test sources and resources; the
 * drl holds one rule, which gives a product saved without its origin (tstb404) the origin "<name>产地".
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RulesHandlerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    @Test
    void aSavedProductGetsWhatTheRuleOfItsImpsecondDrlSets() {
        String token = TestProgram.signIn(rest, env, TestProgram.USER);
        // The detail template 940002 is fetched before saving to it, and the answer is dropped;
        // the save below posts to the same template.
        rest.getForObject(TestProgram.uri("/v3/dtmpl/config?sourceId=940002", token), String.class);
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        // Only field 940222 is posted, carrying the name, so the origin arrives empty and the rule
        // has to supply it.
        form.add("940222", "垫圈");
        JSONObject saved = JSONObject.parseObject(rest.postForObject(TestProgram.uri("/v3/dtmpl/data?sourceId=940002", token), form,
                String.class));
        assertThat(saved.getString("status")).isEqualTo("success");
        // Reads t_tstbe401 by the entity code the save answered, bypassing the server, so the
        // value is what was actually stored.
        assertThat(TestProgram.jdbc(env).queryForObject("SELECT tstb404 FROM t_tstbe401 WHERE abp0001 = ?", String.class,
                saved.getString("entityCode"))).isEqualTo("垫圈产地");
    }
}

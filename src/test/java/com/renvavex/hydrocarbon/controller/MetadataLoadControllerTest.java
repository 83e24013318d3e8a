/*
 * Stores a user-detail field row and a product option row straight into the metadata tables, then
 * reads the user's detail fields and the product options before and after the admin's reload,
 * while the plain user's reload is refused. A finally block deletes both rows and reloads again,
 * so later tests see the metadata as it was.
 */
package com.renvavex.hydrocarbon.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * /v3/tmpl/reload on the test program: only a user whose roles give the admin auth (TestProgram.ADMIN) reloads the
 * program's templates and model metadata.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MetadataLoadControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    /**
     * Every route goes through TestProgram.uri, so the program code and the token travel in the
     * query.
     */
    private JSONObject get(String route, String token) {
        return JSONObject.parseObject(rest.getForObject(TestProgram.uri(route, token), String.class));
    }

    /**
     * The titles of the fields in the first group of the user detail template, in the order they
     * are answered.
     */
    private List<String> userDetailFields(String token) {
        JSONArray fields = get("/v3/user/dtmpl/config", token).getJSONObject("dtmplConfig").getJSONArray("groups")
                .getJSONObject(0).getJSONArray("fields");
        return fields.stream().map(f -> ((JSONObject) f).getString("title")).collect(Collectors.toList());
    }

    /**
     * The option values of the enum named in the route, read from enumMap under that same id.
     */
    private List<String> productKinds(String token) {
        JSONArray options = get("/v3/enum?mstrucIds=239819c006341306e161f5d96e9bdad1", token).getJSONObject("enumMap")
                .getJSONArray("239819c006341306e161f5d96e9bdad1");
        return options.stream().map(o -> ((JSONObject) o).getString("value")).collect(Collectors.toList());
    }

    @Test
    void theAdminReloadsTheProgramsTemplatesAndMetadata() {
        String user = TestProgram.signIn(rest, env, TestProgram.USER);
        String admin = TestProgram.signIn(rest, env, TestProgram.ADMIN);
        // The plain user's reload is refused with a message instead of a status, and nothing is
        // reloaded.
        assertThat(get("/v3/tmpl/reload", user).getString("message")).isEqualTo("权限不足");
        // a field of the user detail template and an option of the product's 类别, stored as a publish stores them
        JdbcTemplate jdbc = TestProgram.jdbc(env);
        // The new field goes into group 940211 at order 2, under the user-detail field label.
        jdbc.update("INSERT INTO t_ca_metadata (id, program_code, create_time, version, type, label, content, c_order) "
                + "VALUES (9400099, ?, NOW(), 'v1', 302, 'dtmpl_field', ?, 99)", TestProgram.CODE,
                "[{\"id\":940224,\"groupId\":940211,\"title\":\"唯一编码\",\"order\":2,\"mStrucFieldId\":\"bc2ff195041ddff9c4b6c7b9760160d8\"}]");
        jdbc.update("INSERT INTO t_cc_metadata (id, program_code, create_time, type, label, content, c_order) "
                + "VALUES (9400199, ?, NOW(), 1, 1, ?, 99)", TestProgram.CODE, "V1 0\r\n@,@940104@,@9401@,@丁@,@ @,@4@,@end");
        try {
            // Before the reload the inserted rows are not seen: the template is served from what
            // was loaded earlier.
            assertThat(userDetailFields(user)).containsExactly("用户名");
            assertThat(get("/v3/tmpl/reload", admin).getString("status")).isEqualTo("success");
            assertThat(userDetailFields(user)).containsExactly("用户名", "唯一编码");
            // After the reload, the inserted option 丁 appears beside the three options already
            // stored.
            assertThat(productKinds(user)).containsExactlyInAnyOrder("甲", "乙", "丙", "丁");
        } finally {
            // The cleanup runs even when an assertion fails, and the last reload drops the deleted
            // rows from what is served.
            jdbc.update("DELETE FROM t_ca_metadata WHERE id = 9400099");
            jdbc.update("DELETE FROM t_cc_metadata WHERE id = 9400199");
            get("/v3/tmpl/reload", admin);
        }
    }
}

/*
 * Exercises the module-structure routes of the running server against the test program. Before
 * every test the developer signs in and chooses that program; each test then reads one route
 * through get and checks the parsed JSON: a module's field groups, one group by its id, an enum
 * field's options, and the list of all module relations. Files written during the tests are
 * removed once after the whole class.
 */
package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrogenv2.Developer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;

/**
 * The chosen program's structures: the test program's modules customer and contact (test-program.sql). Field ids
 * are MD5("field@group@module"), group ids MD5("group@module").
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MstrucControllerTest {

    /**
     * Id of the customer module's 基本信息 group; the first test expects it as customer's first group,
     * and the second fetches the group by it.
     */
    private static final String BASIC_GROUP = "beb50d4e139c3e307c4c547092beda1c";

    /**
     * Id of the enum field whose options the enum test expects in this order: A, then B.
     */
    private static final String GRADE_FIELD = "5fa74c7284abea3d12d84d81b665466d";

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    /**
     * Runs before each test, so every request in the class is made by a signed-in developer with
     * the test program chosen.
     */
    @BeforeEach
    void chooseTheTestProgram() {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
    }

    @AfterAll
    static void removeWrittenFiles() {
        Developer.removeWrittenFiles();
    }

    /**
     * Fills the {} placeholders of the route with values through Developer.uri and gives the body
     * as a string, which the tests parse with fastjson.
     */
    private String get(String route, Object... values) {
        return rest.getForObject(Developer.uri(route, values), String.class);
    }

    @Test
    void aModulesFieldGroupsWithTheirFields() {
        JSONArray groups = JSONArray.parseArray(get("/v3/mstruc/field/customer"));
        JSONObject basic = groups.getJSONObject(0);
        assertThat(basic.getString("id")).isEqualTo(BASIC_GROUP);
        assertThat(basic.getString("title")).isEqualTo("基本信息");
        // This uses contains, not containsExactly, so the group may hold more fields than these
        // five, in any order.
        assertThat(basic.getJSONArray("fields").stream().map(f -> ((JSONObject) f).getString("title")))
                .contains("名称", "数量", "等级", "日期", "附件");
    }

    @Test
    void oneFieldGroup() {
        JSONArray groups = JSONArray.parseArray(get("/v3/mstruc/field-group/{}", BASIC_GROUP));
        assertThat(groups).hasSize(1);
        assertThat(groups.getJSONObject(0).getString("moduleName")).isEqualTo("customer");
    }

    @Test
    void theOptionsOfAnEnumField() {
        JSONArray options = JSONObject.parseObject(get("/v3/mstruc/enum?mstrucIds={}", GRADE_FIELD))
                .getJSONObject("enumMap").getJSONArray(GRADE_FIELD);
        assertThat(options.stream().map(o -> ((JSONObject) o).getString("title"))).containsExactly("A", "B");
    }

    @Test
    void theRelationsBetweenModules() {
        JSONArray relations = JSONArray.parseArray(get("/v3/mstruc/module-relation"));
        // the test program's module relations: customer to contact, dept to staff, region to its sub-regions, and
        // the workflow's: customer and instance to their params, instance to its executors and flow records
        assertThat(relations).extracting(r -> ((JSONObject) r).getString("hostModule") + ">" + ((JSONObject) r).getString("guestModule"))
                .containsExactlyInAnyOrder("customer>contact", "dept>staff", "region>region",
                        "customer>wfparam", "wfinstance>wfparam", "wfinstance>user", "wfinstance>wfrecord");
    }
}

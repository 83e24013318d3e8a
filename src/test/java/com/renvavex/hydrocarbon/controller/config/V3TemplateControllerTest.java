/*
 * Signs a user in to the test program and reads its template configs over HTTP: the list, level-1
 * list and select configs of the customer group, the level-2 statistic view and detail config of
 * the product group, the three detail routes, and the user's own detail config. The private get
 * helper builds each URI with TestProgram.uri, which fills values into {} placeholders in order
 * and adds the program and user tokens. One test saves a product and then reads it back through
 * the detail config. The context-source test first reads the default program without a token, then
 * the test program with one.
 */
package com.renvavex.hydrocarbon.controller.config;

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
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Template configs of the test program for a signed-in user: the customer group 912001 (list 912101, detail 912201),
 * the product group 940002 (level-2 stat view 940701, detail fields 940222 品名, 940223 类别) and the user group
 * 940001; context sources from the CA metadata seeded in db/tmpl.sql for the default program.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class V3TemplateControllerTest {

    /**
     * Bound to the random port the application was started on.
     */
    @Autowired
    private TestRestTemplate rest;

    /**
     * Passed to TestProgram.signIn, which reads the datasource settings from it to store the
     * program's users.
     */
    @Autowired
    private Environment env;

    /**
     * Values are URL-encoded into the route's {} placeholders in order, so a code or Chinese text
     * can be passed as is.
     */
    private JSONObject get(String route, String token, Object... values) {
        return JSONObject.parseObject(rest.getForObject(TestProgram.uri(route, token, values), String.class));
    }

    /**
     * Keeps the item order, so containsExactly checks the column and field order.
     */
    private static List<String> titles(JSONArray items) {
        return items.stream().map(i -> ((JSONObject) i).getString("title")).collect(Collectors.toList());
    }

    @Test
    void listSelectAndStatConfigsOfTheProgramsGroups() {
        String token = TestProgram.signIn(rest, env, TestProgram.USER);
        // The plain and the level-1 list routes must answer the same title and columns for the
        // customer group.
        for (String route : new String[] { "/v3/ltmpl/config?sourceId=912001", "/v3/l1/ltmpl/config?sourceId=912001" }) {
            JSONObject list = get(route, token).getJSONObject("ltmplConfig");
            assertThat(list.getString("title")).as(route).isEqualTo("客户列表");
            assertThat(titles(list.getJSONArray("columns"))).as(route).containsExactly("名称", "数量", "等级", "日期");
        }
        // The select config shows the same four columns, in the same order, as the list.
        JSONObject select = get("/v3/select/config?sourceId=912001", token).getJSONObject("selectConfig");
        assertThat(titles(select.getJSONArray("columns"))).containsExactly("名称", "数量", "等级", "日期");
        JSONObject stat = get("/v3/l2/ltmpl/config?sourceId=940002", token).getJSONObject("ltmplConfig");
        assertThat(stat.getString("title")).isEqualTo("产品统计");
        // The statistic view of the product group shows the category column only.
        assertThat(titles(stat.getJSONArray("columns"))).containsExactly("类别");
        // v1 templates have no tree config; an id that names no template has no config
        assertThat(get("/v3/ttmpl/config?sourceId=912001", token).getString("message")).isEqualTo("没有找到Config:912001");
        // An id that names no template gets a message of the same form, with the id at its end,
        // instead of an ltmplConfig.
        assertThat(get("/v3/ltmpl/config?sourceId=999", token).getString("message")).isEqualTo("没有找到Config:999");
    }

    @Test
    void detailAddViewAndUserConfigsWithTheirFields() {
        String token = TestProgram.signIn(rest, env, TestProgram.USER);
        // All three detail routes answer the same title and, in their first group, the same five
        // fields ending with the file field.
        for (String route : new String[] { "/v3/view-dtmpl/config?sourceId=912001", "/v3/add-dtmpl/config?sourceId=912001",
                "/v3/dtmpl/config?sourceId=912001" }) {
            JSONObject detail = get(route, token).getJSONObject("dtmplConfig");
            assertThat(detail.getString("title")).as(route).isEqualTo("客户详情");
            assertThat(titles(detail.getJSONArray("groups").getJSONObject(0).getJSONArray("fields"))).as(route)
                    .containsExactly("名称", "数量", "等级", "日期", "附件");
        }
        // The user's own detail config takes no sourceId; the signed-in user decides it.
        JSONObject user = get("/v3/user/dtmpl/config", token).getJSONObject("dtmplConfig");
        assertThat(user.getString("title")).isEqualTo("个人信息");
        assertThat(titles(user.getJSONArray("groups").getJSONObject(0).getJSONArray("fields"))).containsExactly("用户名");

        // a stored product's detail config carries the product
        assertThat(get("/v3/dtmpl/config?sourceId=940002", token).getJSONObject("dtmplConfig").getString("entity")).isNull();
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("940222", "螺丝");
        // The category field is posted the code 940102; reading back, the detail shows 乙 for it,
        // not the posted code.
        form.add("940223", "940102");
        // The save answers the new entity's code, used below to read the product back.
        String code = JSONObject.parseObject(rest.postForObject(TestProgram.uri("/v3/dtmpl/data?sourceId=940002", token), form,
                String.class)).getString("entityCode");
        JSONObject entity = get("/v3/dtmpl/config?sourceId=940002&code={}", token, code).getJSONObject("dtmplConfig")
                .getJSONObject("entity");
        assertThat(entity.getString("code")).isEqualTo(code);
        assertThat(entity.getJSONObject("fieldMap").getString("940222")).isEqualTo("螺丝");
        assertThat(entity.getJSONObject("fieldMap").getString("940223")).isEqualTo("乙");
    }

    @Test
    void contextSourceConfigListsTheSources() {
        // No tokens are sent, so the sources are the default program's.
        JSONObject res = JSONObject.parseObject(rest.getForObject("/v3/context-source-config", String.class));
        assertThat(res.getString("configName")).isEqualTo("contextSourceConfig");
        JSONObject source = res.getJSONArray("config").getJSONObject(0);
        assertThat(source.getLong("id")).isEqualTo(910701L);
        assertThat(source.getString("title")).isEqualTo("TmplCtx");
        assertThat(source.getString("moduleName")).isEqualTo("tmplmod");
        assertThat(source.getLong("groupId")).isEqualTo(910401L);
        // canNotSet unset: the source may not be left empty
        assertThat(source.getBoolean("nullable")).isFalse();
        // the test program's sources come by their order, the one without an order last
        JSONArray sources = get("/v3/context-source-config", TestProgram.signIn(rest, env, TestProgram.USER)).getJSONArray("config");
        // containsExactly checks the order of the three titles as well as the titles themselves.
        assertThat(sources.stream().map(c -> ((JSONObject) c).getString("title"))).containsExactly("来源甲", "来源丙", "来源乙");
    }
}

package com.renvavex.hydrocarbon.controller.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * Template configs come from the CA metadata seeded in db/tmpl.sql (context source 910701, menus
 * 9103xx). Requests run as the anonymous user the program allows by default.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class V3TemplateControllerTest {

    @Autowired
    private TestRestTemplate rest;

    private JSONObject get(String url) {
        return JSONObject.parseObject(rest.getForObject(url, String.class));
    }

    @Test
    void contextSourceConfigListsTheSources() {
        JSONObject res = get("/v3/context-source-config");
        assertThat(res.getString("configName")).isEqualTo("contextSourceConfig");
        JSONObject source = res.getJSONArray("config").getJSONObject(0);
        assertThat(source.getLong("id")).isEqualTo(910701L);
        assertThat(source.getString("title")).isEqualTo("TmplCtx");
        assertThat(source.getString("moduleName")).isEqualTo("tmplmod");
        assertThat(source.getLong("groupId")).isEqualTo(910401L);
        // canNotSet unset: the source may not be left empty
        assertThat(source.getBoolean("nullable")).isFalse();
    }

    @Test
    void configsOfASourceWithoutTemplateAreNotFound() {
        // 999 names nothing; 910301 is a level-2 menu that opens no template group
        for (String path : new String[] { "/v3/view-dtmpl/config", "/v3/ltmpl/config", "/v3/l1/ltmpl/config",
                "/v3/l2/ltmpl/config", "/v3/select/config", "/v3/ttmpl/config" }) {
            for (String id : new String[] { "999", "910301" }) {
                JSONObject res = get(path + "?sourceId=" + id);
                assertThat(res.getString("status")).as(path + " " + id).isEqualTo("error");
                assertThat(res.getString("message")).as(path + " " + id).isEqualTo("没有找到Config:" + id);
            }
        }
    }

    @Test
    void addDtmplConfigAnswersWithTheSourceEvenWithoutConfig() {
        JSONObject res = get("/v3/add-dtmpl/config?sourceId=999&addTmplId=5");
        assertThat(res.getString("status")).isEqualTo("success");
        assertThat(res.getString("configName")).isEqualTo("dtmplConfig");
        assertThat(res.getString("sourceId")).isEqualTo("999");
        assertThat(res.containsKey("dtmplConfig")).isTrue();
        assertThat(res.get("dtmplConfig")).isNull();
    }
}

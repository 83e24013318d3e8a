/*
 * Calls two platform routes straight by path, without signing in or choosing a program: the config
 * route must report this install's develop mode and model tool, and the init-data reload must
 * answer success.
 */
package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PlatformControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void configGivesDevModeAndModelToolOfThisInstall() {
        JSONObject config = JSONObject.parseObject(rest.getForObject("/v3/platform/config", String.class)).getJSONObject("config");
        // hydrocarbon.develop.mode is not set, so the default "local" applies; no local model tool
        // program (339482691194626054) is registered, so models come from platform v1
        assertThat(config.getString("mode")).isEqualTo("local");
        assertThat(config.getString("modelTool")).isEqualTo("platformv1");
    }

    @Test
    void initDataReloadSucceedsWhenTheProgramListsNone() {
        // Only the status is checked, so the reload passes whatever it loaded, as long as it
        // answers success.
        JSONObject res = JSONObject.parseObject(rest.getForObject("/v3/platform/init-data", String.class));
        assertThat(res.getString("status")).isEqualTo("success");
    }
}

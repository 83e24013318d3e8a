/*
 * Starts the whole application on a random port and checks that /version answers both a GET and a
 * bodiless POST with a JSON object whose version is V3.
 */
package com.renvavex.hydrocarbon.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class VersionControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void versionAnswersGetAndPost() {
        assertThat(JSONObject.parseObject(rest.getForObject("/version", String.class)).getString("version")).isEqualTo("V3");
        // The POST sends a null body, so the route answers without any request payload.
        assertThat(JSONObject.parseObject(rest.postForObject("/version", null, String.class)).getString("version")).isEqualTo("V3");
    }
}

/*
 * Calls /v3/current-user with no token and checks that the anonymous user comes back with id
 * commonAnonymousToken and a name key whose value is null.
 */
package com.renvavex.hydrocarbon.controller.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class V3UserControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void currentUserWithoutTokenIsTheAnonymousUser() {
        JSONObject res = JSONObject.parseObject(rest.getForObject("/v3/current-user", String.class));
        assertThat(res.getString("status")).isEqualTo("success");
        JSONObject user = res.getJSONObject("user");
        assertThat(user.getString("id")).isEqualTo("commonAnonymousToken");
        // containsKey is checked apart from getString, since getString gives null both for a
        // missing key and for a key holding null.
        assertThat(user.containsKey("name")).isTrue();
        assertThat(user.getString("name")).isNull();
    }
}

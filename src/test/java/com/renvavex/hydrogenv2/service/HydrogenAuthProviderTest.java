/*
 * Signs a developer in through the platform and checks that the chosen-program config carries the
 * same token. It then asks for a token with a wrong password, which must be answered with status
 * error.
 */
package com.renvavex.hydrogenv2.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrogenv2.Developer;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class HydrogenAuthProviderTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    @Test
    void aDeveloperSignsInOnThePlatformAndAWrongPasswordIsRefused() {
        String token = Developer.signIn(rest, env);
        JSONObject config = JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/program/dev"), String.class))
                .getJSONObject("config");
        // the token is the one the platform gave (hcuser on the platform's program, whose users are the test program's)
        assertThat(token).isNotBlank();
        assertThat(config.getString("hydrocarbonToken")).isEqualTo(token);

        // {u} is filled from the last argument with the test program's admin name, so only the
        // password is wrong, and the answer must carry status error.
        JSONObject refused = JSONObject.parseObject(rest.getForObject("/v3/auth/token?username={u}&password=wrong&@programToken="
                + Developer.PROGRAM, String.class, TestProgram.ADMIN));
        assertThat(refused.getString("status")).isEqualTo("error");
    }
}

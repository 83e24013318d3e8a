package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class UserProgramControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void aProgramThePlatformCannotVerifyIsNotSelected() {
        // Any program but the local HydrogenV3 one is verified at the carbon thinking platform;
        // unreachable here, so the choice is refused and no program becomes current.
        ResponseEntity<String> res = rest.postForEntity("/v3/program/dev?devProgramCode=4242&isDefault=false", null, String.class);
        assertThat(res.getStatusCode().is5xxServerError()).isTrue();
        assertThat(JSONArray.parseArray(rest.getForObject("/v3/mstruc/module-relation", String.class))).isEmpty();
    }
}

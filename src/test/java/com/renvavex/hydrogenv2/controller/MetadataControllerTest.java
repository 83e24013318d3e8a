package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MetadataControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void releaseWithoutADevProgramAnswersWithAnErrorInTheBody() {
        // No development program was chosen for this (anonymous) caller: the failure comes back
        // as status "error" with a message, not as an HTTP error.
        JSONObject res = JSONObject.parseObject(rest.getForObject("/v3/metadata/release?envCode=prod@R@3", String.class));
        assertThat(res.getString("status")).isEqualTo("error");
        assertThat(res.getString("message")).isNotBlank();
    }
}

package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CCMetaControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void loadMetaDataWithoutADevProgramAnswersWithAnErrorInTheBody() {
        JSONObject res = JSONObject.parseObject(rest.getForObject("/v3/ccmeta/loadMetaData", String.class));
        assertThat(res.getString("status")).isEqualTo("error");
        assertThat(res.getString("message")).isNotBlank();
    }

    @Test
    void copyNeedsADevProgram() {
        assertThat(rest.getForEntity("/v3/ccmeta/copy", String.class).getStatusCode().is5xxServerError()).isTrue();
    }
}

package com.renvavex.hydrocarbon.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MetadataLoadControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void reloadIsRefusedToUsersWithoutAdminAuth() {
        JSONObject res = JSONObject.parseObject(rest.getForObject("/v3/tmpl/reload?hcMetadataKey=files-key", String.class));
        assertThat(res.getString("status")).isEqualTo("error");
        assertThat(res.getString("message")).isEqualTo("权限不足");
    }
}

package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MstrucControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void moduleRelationsAreEmptyWithoutADevProgram() {
        JSONArray res = JSONArray.parseArray(rest.getForObject("/v3/mstruc/module-relation", String.class));
        assertThat(res).isEmpty();
    }

    @Test
    void fieldQueriesNeedADevProgram() {
        // the field, field-group and enum views read the current program's model: with none chosen
        // they are refused
        for (String url : new String[]{"/v3/mstruc/field/hg2mod", "/v3/mstruc/field-group/hg2grp", "/v3/mstruc/enum?mstrucIds=hg2f"}) {
            assertThat(rest.getForEntity(url, String.class).getStatusCode().is5xxServerError()).as(url).isTrue();
        }
    }
}

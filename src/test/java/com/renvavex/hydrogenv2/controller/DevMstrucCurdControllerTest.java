package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpMethod;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DevMstrucCurdControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void dataCallsNeedADevProgram() {
        // each call first points the data source at the current development program
        String url = "/v3/dev/mstruc/data?sourceId=hg2src&codes=hg2c1";
        for (HttpMethod m : new HttpMethod[]{HttpMethod.GET, HttpMethod.POST, HttpMethod.DELETE}) {
            assertThat(rest.exchange(url, m, null, String.class).getStatusCode().is5xxServerError()).as(m.name()).isTrue();
        }
    }
}

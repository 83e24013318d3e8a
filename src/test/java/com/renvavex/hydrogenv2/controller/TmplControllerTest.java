package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TmplControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void autoBuilderNeedsADevProgram() {
        assertThat(rest.getForEntity("/v3/tmpl/auto-builder/hg2mod", String.class).getStatusCode().is5xxServerError()).isTrue();
    }
}
